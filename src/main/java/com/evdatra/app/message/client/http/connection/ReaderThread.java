/*
 * Runs a blocking read loop over the socket input, passing each chunk to the owning connection
 * until end of stream (reported as a disconnect) or an exception (reported as an error), then
 * closes the socket.
 */
package com.evdatra.app.message.client.http.connection;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

class ReaderThread extends Thread{
	private InputStream input;
	private Socket socket;
	final SocketConnection owner;
	
	public ReaderThread(SocketConnection connection,InputStream input,Socket socket){
		super();
		this.owner = connection;
		this.input = input;
		this.socket = socket;
	}
	
	@Override
	public void run() {
		try{
			// The same 512-byte array is reused for every read, so onDataReceived must copy what
			// it keeps before returning.
			byte[] buf = new byte[512];
			while(true){
				int len = this.input.read(buf);
				if(len==-1){
					owner.onDisconnected(owner);
					break;
				}else{
					owner.onDataReceived(buf, len);
				}
			}
		}catch(Exception ex){
			owner.onError(owner, ex);
		}
		
		try {
			socket.close();
		} catch (IOException e) {}
	}
}
