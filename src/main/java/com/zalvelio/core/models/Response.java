/*
 * Response envelope: a code and a message, the data answered and the id of the record concerned.
 * Successful answers take code and message from a SuccessResponseEnum.
 */
package com.zalvelio.core.models;

import com.zalvelio.core.enumerations.SuccessResponseEnum;

public class Response<T> {

	private String code;
	private String message;
	private T data;
	private String id;

	public Response(String message, String code, T data) {
		this.message = message;
		this.code = code;
		this.data = data;
	}

	public Response(SuccessResponseEnum success, T data, String id) {
		this(success.getMensaje(), success.getCodigo(), data);
		this.id = id;
	}

	public String getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public T getData() {
		return data;
	}
	public String getId() {
		return id;
	}

}
