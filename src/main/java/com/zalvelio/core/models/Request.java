/*
 * Request envelope: the DTO travels under "data", and is validated with the request body.
 */
package com.zalvelio.core.models;

import jakarta.validation.Valid;

public class Request<T> {

	@Valid
	private T data;

	public T getData() {
		return data;
	}
	public void setData(T data) {
		this.data = data;
	}

}
