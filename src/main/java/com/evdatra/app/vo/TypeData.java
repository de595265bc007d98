/*
 * Generic API result: a numeric code, a message and a payload of type T. code is an Integer, so it
 * stays null if never set.
 */
package com.evdatra.app.vo;

public class TypeData<T> {

	private Integer code;
	private String message;
	private T info;

	public Integer getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public T getInfo() {
		return info;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setInfo(T info) {
		this.info = info;
	}
}
