/*
 * Parses the ASCII head of an HTTP response into a status code and a header map, and holds the
 * body and its length once the caller has framed them. Header lookups are exact-case map lookups.
 */
package com.evdatra.app.message.client.http;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@SuppressLint("NewApi")
public class HttpResponse implements Serializable{
	private int statusCode;
	private Map<String, String> headers = new HashMap<>();
	private int contentLength;
	private byte[] body;
	
	public String getHeader(String name) {
		return headers.get(name);
	}
	
	public Set<String> getHeaderNames(){
		return headers.keySet();
	}

	public void setContentLength(int contentLength) {
		this.contentLength = contentLength;
	}

	public void parse(byte[] header) {
		String s = new String(header,Charset.forName("ASCII"));
		String[] lines = s.split("\r\n");
		for (int i = 0; i < lines.length; i++) {
			String p = lines[i];
			if (i == 0) {
				// The status code is the second space-separated token, so "HTTP/1.1 200 OK" yields
				// 200; a line without a space throws ArrayIndexOutOfBoundsException.
				String code = p.split(" ")[1];
				statusCode = Integer.parseInt(code);
			} else {
				// Splits at the first colon only, so "Type: a:b" gives name "Type" and value
				// "a:b"; lines without a colon are skipped.
				int idx = p.indexOf(":");
				if (idx != -1) {
					String n = p.substring(0, idx);
					String v = p.substring(idx + 1);
					headers.put(n, v.trim());
				}
			}
		}
		
		// Only the exact name "Content-Length" is read; a non-numeric value throws
		// NumberFormatException and a negative one is rejected the same way.
		String contentLen = headers.get("Content-Length");
		if(contentLen!=null){
			int len = Integer.parseInt(contentLen);
			if(len < 0){
				throw new NumberFormatException("negative Content-Length: " + contentLen);
			}
			contentLength = len;
		}
	}

	public int getContentLength() {
		return contentLength;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

	public byte[] getBody() {
		return body;
	}
	
	public String getBodyText(){
		// A null body decodes to an empty string.
		return new String(body==null?new byte[0]:body,Charset.forName("utf-8"));
	}
	
	/**
	 * Rebuilds only the head, with no reason phrase after the status code.
	 */
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("HTTP/1.1").append(" ").append(statusCode).append("\r\n");
		for(String n : this.getHeaderNames()){
			sb.append(n).append(": ").append(headers.get(n)).append("\r\n");
		}
		
		sb.append("\r\n");
		
		return sb.toString();
	}
}
