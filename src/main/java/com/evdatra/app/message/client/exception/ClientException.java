/*
 * Checked client exception with no message or cause of its own.
 */
package com.evdatra.app.message.client.exception;

public class ClientException extends Exception {

}
