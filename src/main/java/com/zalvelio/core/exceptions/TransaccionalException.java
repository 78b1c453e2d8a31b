/*
 * GlobalException subtype adding only its type; the save and delete flows wrap persistence
 * failures in it.
 */
package com.zalvelio.core.exceptions;

public class TransaccionalException extends GlobalException {

	private static final long serialVersionUID = 7841006225640871449L;

	public TransaccionalException(String code, String message) {
		super(code, message);
	}

}
