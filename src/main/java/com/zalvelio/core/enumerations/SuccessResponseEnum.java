/*
 * Success messages for base-service operations, each paired with a code and read through getCodigo
 * and getMensaje. Every constant carries the code "200", so only the message tells them apart.
 */
package com.zalvelio.core.enumerations;

public enum SuccessResponseEnum {
	

	/* Operaciones exitosas */
	CREATE("200", "Registro creado con éxito"),
	UPDATE("200", "Registro actualizado con éxito"),
	LIST("200", "Petición list realizada con éxito"),
	SHOW("200", "Petición show realizada con éxito"),
	DELETE("200", "Petición delete realizada con éxito"),
	OPTION("200", "Petición options realizada con éxito"),
	PAGE("200", "Petición pages realizada con éxito"),
	ATTACH_DOCUMENT("200", "Documento guardados con éxito"),
	READ_MESSAGE("200", "Mensaje recibido con éxito"),
	ATTACH_MESSAGE("200", "Mensaje enviado con éxito");
	
	/**
	 * Both values are fixed by the constructor for each constant.
	 */
	private String codigo;
	private String mensaje;
	
	private SuccessResponseEnum(String codigo, String mensaje) {
		this.codigo = codigo;
		this.mensaje = mensaje;
	}

	public String getCodigo() {
		return codigo;
	}

	public String getMensaje() {
		return mensaje;
	}
	

}
