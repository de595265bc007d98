/*
 * Collects files for a multipart form post, keyed by form field name. put rejects any path that is
 * not a regular file, and a repeated key replaces the earlier file while keeping its original
 * position.
 */
package com.evdatra.app.commons.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * multipart/form-data 表单参数
 */
public class Params {

	final Map<String, File> files = new LinkedHashMap<>();

	public void put(String key, File file) throws FileNotFoundException {
		if (!file.isFile()) {
			throw new FileNotFoundException(file.getPath());
		}
		files.put(key, file);
	}
}
