/*
 * Checked exception of the base services: a code and a message, and optionally the cause that it
 * wraps. GlobalExceptionHandler answers it with its code, or with its cause's code when the cause
 * is a GlobalException too.
 */
package com.zalvelio.core.exceptions;

public class GlobalException extends Exception {

	private static final long serialVersionUID = -2390814472361749522L;

	private final String code;

	public GlobalException(String code, String message) {
		super(message);
		this.code = code;
	}

	public GlobalException(String code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public String getCode() {
		return code;
	}

}
