/*
 * Holds shared string keys: the bearer authorization header and its prefix, the correlation id
 * header and its logging variable name, and names used for request metadata and user attributes.
 */
package com.zalvelio.core.security;

public final class HeadersConstants {

	private HeadersConstants() {	}
	
	public static final String HEADER = "Authorization";
	/**
	 * Keeps the trailing space, so cutting PREFIX.length(), which is 7, from "Bearer abc" leaves
	 * only "abc".
	 */
	public static final String PREFIX = "Bearer ";

	public static final String CORRELATION_ID_HEADER_NAME = "X-Correlation-Id";
	public static final String CORRELATION_ID_LOG_VAR_NAME = "correlationId";
	public static final String REMOTE_IP_ADDRESS = "remoteIp";
	public static final String HOST_NAME = "hostname";
	
	public static final String HEADERS = "headers";
	public static final String OPERATION = "operacion";
	
	public static final String USER_NAME = "user_name";
	public static final String USUARIO = "usuario";
	public static final String FULL_NAME = "nombreCompleto";
	public static final String FISICA = "organizacionFisica";
	public static final String LOGICA = "organizacionLogica";
	public static final String ROLES = "roles";
	public static final String CARGO = "cargo";
	public static final String SERVICE_NAME = "servicio";
	public static final String NOMBRE = "nombre";
	public static final String EMAIL = "email";
	public static final String RFC = "rfc";
	public static final String PERFIL = "perfil";

}
