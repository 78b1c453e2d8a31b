/*
 * GlobalException subtype adding only its type; code and message go straight to the parent.
 */
package com.zalvelio.core.exceptions;

public class UnauthorizedException extends GlobalException {

    private static final long serialVersionUID = 4605248472852741653L;

    public UnauthorizedException(String code, String message) {
        super(code, message);
    }
}
