/*
 * Pairs each generic failure of the base services with an error code and a Spanish message, both
 * read through getCodigo and getMensaje when an exception is built. Messages ending in ": " are
 * meant to have a detail appended, as the save and delete flows do with the cause. OPTION and
 * OPTIONS carry the same code, so only the message tells them apart.
 */
package com.zalvelio.core.enumerations;

public enum ErrorResponseEnum {

	/* Errores genéricos generados en los servicios base */
	GET_FILE("E-ERR-GTFL", "No se pudo obtener el error con el identificador: "),
	CREATE("E-ERR-CRE", "Ocurrió un error al crear el registro"),
	DELETE("E-ERR-DEL", "Ocurrió un error al intentar eliminar el registro: "),
	UPDATE("E-ERR-UPD", "Ocurrió un error al actualizar el registro: "),
	LIST("E-ERR-LST", "Ocurrió un error al listar el registro"),
	SHOW("E-ERR-SHW", "Ocurrió un error al mostrar el registro: "),
	OPTION("E-ERR-OPT", "Ocurrió un error en el servicio options"),
	PAGE("E-ERR-PAG", "Ocurrió un error en el servicio pages"),
	SAVE("E-ERR-SA", "Ocurrió un error al intentar insertar el registro en base de datos: "),
	OPTIONS("E-ERR-OPT", "Ocurrió un error al intentar obtener los valores del options");

	/**
	 * Set once by the constructor and never changed afterwards.
	 */
	private String codigo;
	private String mensaje;

	private ErrorResponseEnum(String codigo, String mensaje) {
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
