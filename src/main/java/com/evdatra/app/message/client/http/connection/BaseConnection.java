/*
 * Shared logic for a client connection whose subclass supplies the raw byte write and calls
 * onConnected, onDataReceived, onDisconnected and onError. Incoming bytes are buffered and framed
 * into responses by finding the blank line after the head and then waiting for Content-Length body
 * bytes. When a cipher secret is set, bodies are decrypted before dispatch and encrypted after
 * request filters run. Listener and handler notifications run as ThreadPool tasks, each iterating
 * a copy of its list.
 */
package com.evdatra.app.message.client.http.connection;

import com.evdatra.app.commons.ThreadPool;
import com.evdatra.app.message.client.http.HttpRequest;
import com.evdatra.app.message.client.http.HttpResponse;
import com.evdatra.app.message.client.http.callback.RequestCallback;
import com.evdatra.app.message.client.http.crypto.MessageCipher;
import com.evdatra.app.message.client.http.crypto.SecretEncoder;
import com.evdatra.app.message.client.http.exception.ConnectionException;
import com.evdatra.app.message.client.http.listener.ConnectionEventListener;
import com.evdatra.app.message.client.http.listener.IncomingListener;
import com.evdatra.app.message.client.http.listener.RequestFilter;

import java.io.ByteArrayOutputStream;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public abstract class BaseConnection implements Connection {
	private List<ConnectionEventListener> connectionListeners = new Vector<ConnectionEventListener>();
	private List<IncomingListener> responseHandlers = new Vector<IncomingListener>();
	private List<RequestFilter> requestFilters = new Vector<RequestFilter>();
	/**
	 * Callbacks keyed by request id; all are failed with a ConnectionException when the connection
	 * goes down.
	 */
	private Map<Long, RequestCallback> pendingCallbacks = new ConcurrentHashMap<Long, RequestCallback>();

	protected SocketAddress remoteAddress;
	private boolean connected;

	private String cipherKey;
	private String cipherSecret;
	private AtomicLong requestIds = new AtomicLong(0);
	private boolean closing;

	/**
	 * Parser state: currentResponse is non-null once a head is parsed, and headerLength counts the
	 * head bytes including the closing blank line, with 0 meaning no head found yet.
	 */
	private HttpResponse currentResponse = null;
	private ByteArrayOutputStream buffer;
	private int headerLength = 0;

	public List<ConnectionEventListener> getConnectionListeners() {
		// Returns a copy so notifier tasks iterate a snapshot while listeners may still be added.
		return new ArrayList<>(connectionListeners);
	}

	protected void onConnected(Connection conn) {
		this.setConnected(true);
		this.setClosing(false);
		// The handshake is written on the calling thread before listeners are notified on the
		// pool.
		this.sendHandshake();

		ThreadPool.execute(new ConnectNotifier(this, conn));
	}

	private void decodeResponse(HttpResponse resp) {
		// Decrypt if needed
		try {
			// Decrypts only when there is both a body and a secret, then updates the content
			// length to the plaintext size.
			if (resp.getBody() != null && cipherSecret != null) {
				resp.setBody(MessageCipher.decrypt(resp.getBody(), cipherKey));
				resp.setContentLength(resp.getBody().length);
			}
		} catch (Exception e) {
			// Failures surface unchecked to the onDataReceived caller.
			throw new RuntimeException(e);
		}

		this.dispatchResponse(this, resp);
	}

	private void resetParser() {
		currentResponse = null;
		headerLength = 0;
	}

	private void sendHandshake() {
		// Handshake
		try {
			// With a secret set, the preamble goes first, then a POST to "key" carrying the
			// encoded key; both use the raw write, bypassing request filters and body encryption.
			if (this.getCipherSecret() != null) {
				this.write(MessageCipher.handshakePreamble());

				HttpRequest r = new HttpRequest();
				r.setMethod("POST");
				r.setPath("key");
				r.setBody(SecretEncoder.encode(this.getCipherKey().getBytes(), this.getCipherSecret()));

				this.write(r.toBytes());
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	private void failPendingCallbacks(){
		for(Long rid : this.pendingCallbacks.keySet()){
			RequestCallback cb = this.pendingCallbacks.remove(rid);
			cb.fail(new ConnectionException("connection close"));
		}
	}

	protected void dispatchResponse(Connection conn, HttpResponse resp) {
		ThreadPool.execute(new ResponseDispatcher(this, resp, conn));
	}

	protected void dispatchError(Connection conn, Throwable ex) {
		this.setClosing(false);
		ThreadPool.execute(new FailureNotifier(this, conn, ex));
	}

	@Override
	public void write(HttpRequest request) {
		// Filters run before encryption, so they see and can change the plaintext body.
		this.applyRequestFilters(request);

		// Encrypt if needed
		if (request.getBody() != null && cipherSecret != null) {
			try {
				request.setBody(MessageCipher.encrypt(request.getBody(), cipherKey));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		this.write(request.toBytes());
	}

	@Override
	public void addConnectionListener(ConnectionEventListener listener) {
		this.connectionListeners.add(listener);
	}

	@Override
	public void addResponseHandler(IncomingListener handler) {
		this.responseHandlers.add(handler);
	}

	public void setCipherKey(String cipherKey) {
		this.cipherKey = cipherKey;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	abstract void write(byte[] data);

	protected void onDataReceived(byte[] data, int len) {
		if (buffer == null) {
			buffer = new ByteArrayOutputStream();
		}

		// Append data into buffer
		buffer.write(data, 0, len);

		// no header,try parse http header
		if (headerLength == 0) {
			byte[] buf = buffer.toByteArray();

			// Searches for CRLFCRLF; for "HTTP/1.1 200 OK\r\n\r\n" the match is at i=15, giving
			// headerLength 19. If none is found, the whole buffer is rescanned on the next chunk.
			for (int i = 0; i <= buf.length - 4; i++) {
				if (buf[i] == '\r' && buf[i + 1] == '\n' && buf[i + 2] == '\r' && buf[i + 3] == '\n') {
					byte[] header = new byte[i + 4];
					headerLength = i+4;
					System.arraycopy(buf, 0, header, 0, header.length);
					currentResponse = new HttpResponse();
					currentResponse.parse(header);
					break;
				}
			}
		}

		if (currentResponse != null) {
			// without a Content-Length header the rest of the buffer is taken as the body
			if (currentResponse.getHeader("Content-Length") == null) {
				byte[] buf = buffer.toByteArray();
				byte[] body = new byte[buf.length - headerLength];
				System.arraycopy(buf, headerLength, body, 0, body.length);
				currentResponse.setBody(body);
				
				// A buffer that grew past 512 bytes is dropped rather than reused, so a large
				// array is not retained; a smaller one is reset.
				int blen = buffer.size();
				if(blen > 512){
					buffer = null;
				}else{
					buffer.reset();
				}

				this.decodeResponse(currentResponse);
				this.resetParser();
			} 
			else if (buffer.size() >= (long) currentResponse.getContentLength() + headerLength) {
				byte[] buf = buffer.toByteArray();
				byte[] body = new byte[currentResponse.getContentLength()];
				System.arraycopy(buf, headerLength, body, 0, currentResponse.getContentLength());
				currentResponse.setBody(body);
				
				//residual data
				int rlen = buffer.size()-(currentResponse.getContentLength()+headerLength);
				int blen = buffer.size();
				if(blen > 512){
					buffer = null;
				}else{
					buffer.reset();
				}
				int consumed = headerLength+currentResponse.getContentLength();
				
				this.decodeResponse(currentResponse);
				// The parser must be reset before the recursive call so the leftover bytes start a
				// fresh head search.
				this.resetParser();
				
				if(rlen>0){
					byte[] b = new byte[rlen];
					System.arraycopy(buf, consumed, b, 0, rlen);
					this.onDataReceived(b, rlen);
				}
			}
		}
	}

	public List<IncomingListener> getResponseHandlers() {
		return new ArrayList<>(responseHandlers);
	}

	protected void onDisconnected(Connection conn) {
		this.setConnected(false);
		this.setClosing(false);
		
		// Pending callbacks are failed before disconnect listeners are notified.
		this.failPendingCallbacks();

		ThreadPool.execute(new DisconnectNotifier(this, conn));
	}

	protected void onError(Connection conn, Throwable ex) {
		ThreadPool.execute(new ConditionalFailureNotifier(this, conn, ex));
	}

	protected void applyRequestFilters(HttpRequest request) {
		for (RequestFilter filter : this.requestFilters) {
			try {
				filter.apply(request);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setClosing(boolean closing) {
		this.closing = closing;
	}

	@Override
	public boolean isConnected() {
		return this.connected;
	}

	@Override
	public boolean isClosing() {
		return this.closing;
	}

	public String getCipherKey() {
		return cipherKey;
	}

	public String getCipherSecret() {
		return cipherSecret;
	}

}
