/*
 * Extends Throwable directly, so catch (Exception) blocks do not catch it.
 */
package com.evdatra.app.message.client.exception;

public class ClientError extends Throwable {

}
