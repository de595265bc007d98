/*
 * A message is a flat map of string fields, with constants for known field names, message types
 * and a close-socket command. The typed accessors each read or write a single entry of that map.
 * toBytes serializes the map as KeyValueString text in UTF-8. The request code is stored as text
 * and parsed back to a Long each time it is read.
 */
package com.evdatra.app.message.client.packet;

import com.evdatra.app.message.client.codec.KeyValueString;
import com.evdatra.app.message.client.codec.MapFormatException;
import com.evdatra.app.message.client.core.util.UidParser;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Message implements Serializable {
	public static final String FIELD_USER = "user";
	public static final String FIELD_PASSWORD = "pass";
	public static final String FIELD_TIME = "time";
	public static final String FIELD_KEY = "key";
	public static final String FIELD_TYPE = "type";

	public static final String FIELD_DEVICE_ID = "deviceId";
	public static final String FIELD_COMMON_CONTENT = "content";
	public static final String FIELD_ERROR = "error";
	public static final String FIELD_TO_DEVICE = "to_device";
	public static final String FIELD_TO_USER = "to_user";

	public static final String FIELD_COMMAND = "command";
	public static final String FIELD_REQUEST_CODE = "req_code";

	public static final String COMMAND_CLOSE_SOCKET = "close_socket";

	public Message() {
		
	}

	public static final String TYPE_PUSH = "push";
	public static final String TYPE_LOGIN = "login";
	public static final String TYPE_RESPONSE = "res";
	public static final String TYPE_SEND_MESSAGE = "send_msg";
	public static final String TYPE_IDLE_CHECK = "idel";
	public static final String TYPE_LOGIN_OUT = "logout";
	public static final String TYPE_HEARTBEAT = "hb";
	public static final String TYPE_SYSTEM = "system";
	public static final String TYPE_UPLOAD_DEVICE_STATUS = "upload_status";
	public static final String TYPE_REMOTE_MANAGE = "remote_manage";

	/**
	 * Backing store for every field. getParams returns this live map, so edits made by callers
	 * change the message, and setParams replaces it wholesale.
	 */
	private Map<String, String> params = new HashMap<String, String>();
	
	private byte[] buffer = new byte[0];
	
	/**
	 * Copies each entry into a KeyValueString. An entry the codec rejects is printed and skipped,
	 * so the encoded text can lack fields that the map holds.
	 */
	private String encode(Map<String, String> params) {
		KeyValueString str = new KeyValueString();
		for(String key:params.keySet()) {
			try {
				str.put(key, params.get(key));
			} catch (MapFormatException e) {
				e.printStackTrace();
			}
		}
		
		return str.toString();
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setRequestCode(Long requestCode) {
		// Stored as decimal text. Because of string concatenation, a null argument becomes the
		// text "null".
		params.put(FIELD_REQUEST_CODE, ""+requestCode);
	}

	public void setDeviceId(String deviceId) {
		params.put(FIELD_DEVICE_ID, deviceId);
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public String getType() {
		return params.get(FIELD_TYPE);
	}

	public void setType(String type) {
		params.put(FIELD_TYPE, type);
	}

	public String getError() {
		return params.get(FIELD_ERROR);
	}

	public void setUser(String user) {
		params.put(FIELD_USER, user);
	}

	public String getContent() {
		return params.get(FIELD_COMMON_CONTENT);
	}

	public Long getRequestCode() {
		return UidParser.parseLong(params.get(FIELD_REQUEST_CODE), null);
	}

	public byte[] toBytes() {
		try {
			// An empty map yields zero bytes rather than whatever the codec would produce for no
			// entries.
			if (params.size()==0) 
				return new byte[0];
			else
				return encode(params).getBytes("UTF-8");
		} catch (Throwable e) {
			// Any failure, including the checked UnsupportedEncodingException, propagates
			// unchanged instead of being wrapped.
			throw rethrow(e);
		}
	}

	@Override
	public String toString() {
		return params.toString();
	}

	// 不声明受检异常而直接重新抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast erases to Throwable, so the original exception is thrown as it is.
		// The RuntimeException return type exists only so callers can write throw rethrow(e).
		throw (T) thrown;
	}

}
