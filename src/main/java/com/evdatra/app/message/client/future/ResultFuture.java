/*
 * Holds one value or error that a producer sets and other threads wait for. The get method blocks
 * on a semaphore until setResult or setError releases permits, then returns the value or throws
 * the stored error wrapped. Completion also passes this future to each registered Fetcher,
 * ignoring any exception they throw.
 */
package com.evdatra.app.message.client.future;

import com.evdatra.app.message.client.exception.ClientError;
import com.evdatra.app.message.client.exception.WrappedException;
import com.evdatra.app.message.client.handler.Fetcher;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ResultFuture<V> {
	protected V result;
	protected Throwable error;
	protected AtomicBoolean done = new AtomicBoolean(false);
	protected AtomicBoolean success = new AtomicBoolean(false);
	protected Semaphore latch = new Semaphore(0);

	protected List<Fetcher<V>> listeners = new ArrayList<>();

	private void notifyListeners(){
		if(this.isDone()){
			for(Fetcher<V> l : this.listeners){
				try{
					l.fetch(this);
				}catch(Exception ex){}
			}
		}
	}

	public V get(long timeout, TimeUnit tu) throws WrappedException {
		if (!this.isDone()) {
			try {
				// On timeout the future completes itself with a ClientError, so this call and
				// every later get throw that error instead of blocking again.
				if (!latch.tryAcquire(timeout, tu)) {
					this.setError(new WrappedException(new ClientError()));
				}
			} catch (InterruptedException e) {
				throw new WrappedException(e);
			}
		}

		if (error != null) {
			throw new WrappedException(error);
		} else {
			return result;
		}
	}

	public void setResult(V res) {
		this.result = res;
		done.set(true);
		success.set(true);
		// Tops the permit count up to Integer.MAX_VALUE, so any number of blocked or future get
		// calls pass; from zero available this releases Integer.MAX_VALUE permits.
		latch.release(Integer.MAX_VALUE - latch.availablePermits());
		
		notifyListeners();
	}

	public void setError(Throwable ex) {
		this.error = ex;
		done.set(true);
		success.set(false);
		latch.release(Integer.MAX_VALUE - latch.availablePermits());
		
		notifyListeners();
	}

	public boolean isDone() {
		return done.get();
	}
}
