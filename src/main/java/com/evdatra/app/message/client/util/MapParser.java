/*
 * Decodes KeyValueString text into a HashMap of string values.
 */
package com.evdatra.app.message.client.util;

import com.evdatra.app.message.client.codec.KeyValueString;
import com.evdatra.app.message.client.codec.MapFormatException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MapParser {
	
	public static Map<String, String> parse(String encodedString) {
		try {
			KeyValueString keyValue = new KeyValueString(encodedString);
			Iterator<String> keys = keyValue.keys();
			Map<String, String> map = new HashMap<String, String>();
			while(keys.hasNext()) {
				String key = keys.next();
				try {
					// A key whose value lookup throws is left out of the result without notice.
					map.put(key, String.valueOf(keyValue.get(key)));
				} catch (Exception e) {
				}
			}
			return map;
		} catch (MapFormatException e) {
			e.printStackTrace();
			// Text the codec cannot parse yields null, not an empty map, so callers must check for
			// null.
			return null;
		}
	}

}
