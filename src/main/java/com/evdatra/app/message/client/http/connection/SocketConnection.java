/*
 * A TCP socket connection: connect stores the target and opens the socket on a new thread, which
 * starts a ReaderThread for input and then reports success. Errors during connect are reported to
 * listeners as a failed connection.
 */
package com.evdatra.app.message.client.http.connection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketConnection extends BaseConnection implements Runnable {
	private Socket socket;

	private String host;
	private int port;
	private int connectTimeout;

	private OutputStream output;

	@Override
	public void connect(String host, int port, int timeout) {
		this.host = host;
		this.port = port;
		this.connectTimeout = timeout;

		this.setClosing(false);
		this.setConnected(false);

		// Returns immediately; the outcome reaches listeners through onConnected or
		// onConnectFailed.
		new Thread(this).start();
	}

	@Override
	public void write(byte[] data) {
		if (!this.isConnected())
			throw new RuntimeException("socket closed");

		try {
			this.output.write(data);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean isConnected() {
		// Connected only when the base flag is set and a socket exists and has connected.
		return super.isConnected() && socket != null && socket.isConnected();
	}

	public void notifyConnected() {
		this.onConnected(this);
	}

	@Override
	public void close() {
		if (socket != null) {
			// Listeners are notified and pending callbacks are failed before the socket is closed.
			this.onDisconnected(this);

			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}

	@Override
	public void run() {
		 this.socket = new Socket();
	
		
		 try {
			this.remoteAddress = new InetSocketAddress(this.host,this.port);
			socket.connect(this.remoteAddress,this.connectTimeout);
			
			InputStream input = socket.getInputStream(); 
			new ReaderThread(this,input,socket).start();
			// The output stream must be set before notifyConnected, because the handshake it sends
			// writes to it.
			this.output = this.socket.getOutputStream();
			
			this.notifyConnected();
		} catch (Exception e) {
			// Failures from address resolution, connect or opening the streams are passed to
			// dispatchError.
			this.dispatchError(this, e);
		} 
	}
}
