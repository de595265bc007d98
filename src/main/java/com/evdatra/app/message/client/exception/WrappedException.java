/*
 * Checked exception carrying another throwable as its cause, readable through getCause().
 */
package com.evdatra.app.message.client.exception;

/**
 * 包装了的其它异常
 */
public class WrappedException extends Exception {

    public WrappedException(Throwable t) {
        super(t);
    }

}
