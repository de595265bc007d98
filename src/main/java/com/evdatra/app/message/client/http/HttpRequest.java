/*
 * Builds an HTTP/1.1 request as raw bytes: an ASCII head made of the request line, the stored
 * headers and, when there is a body, a Content-Length header, followed by the body bytes.
 */
package com.evdatra.app.message.client.http;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest implements Serializable{
	private String method;
	private String path;
	private Map<String,String> headers = new HashMap<>();
	private byte[] body;
	
	private String buildHead(){
		StringBuilder sb = new StringBuilder();
		
		// A missing method defaults to POST and a missing path to "/".
		sb.append(method==null?"POST":method)
			.append(" ").append(path==null?"/":path).append(" ").append("HTTP/1.1").append("\r\n");
		for(String n : headers.keySet()){
			sb.append(n).append(": ").append(headers.get(n)).append("\r\n");
		}
		
		// The length is taken from the body at build time, so a 10-byte body adds "Content-Length:
		// 10".
		if(body!=null){
			sb.append("Content-Length").append(": ")
				.append(body.length).append("\r\n");
		}
		
		// The empty line ends the head; the body starts straight after it.
		sb.append("\r\n");
		
		return sb.toString();
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

	public byte[] getBody() {
		return body;
	}

	public void setPath(String path) {
		this.path = path;
	}
	
	public byte[] toBytes(){
		byte[] head = this.buildHead().getBytes(Charset.forName("ASCII"));
		if(body!=null){
			byte[] buf = new byte[head.length+body.length];
			System.arraycopy(head, 0, buf, 0, head.length);
			System.arraycopy(body, 0, buf, head.length, body.length);
			return buf;
		}else{
			return head;
		}
	}
	
	public String toString(){
		return this.buildHead();
	}
}
