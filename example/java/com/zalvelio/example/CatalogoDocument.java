/*
 * The stored form of a CatalogoDTO: one document of the "catalogos" collection, with the audit
 * fields of BaseDocument.
 */
package com.zalvelio.example;

import com.zalvelio.core.documents.BaseDocument;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * CatalogoMapper copies this class to and from CatalogoDTO by matching property names. A getter or
 * setter renamed here stops that property being copied, and no error is raised.
 */
@Document("catalogos")
public class CatalogoDocument extends BaseDocument {

	private static final long serialVersionUID = 1L;

	/**
	 * Mapped to Mongo's _id. When it is null on insert, the database assigns an id and Spring Data
	 * writes it back into this field.
	 */
	@Id
	private String id;
	/**
	 * These fields are stored as plain strings, and no query in CatalogoService filters on them.
	 */
	private String discriminador;
	private String discriminadorPadre;
	private String descripcion;
	/**
	 * Boolean wrappers let an unset value stay null rather than false; the mapper copies nulls
	 * across as well.
	 */
	private Boolean cargaAutomatica;
	private String valor;
	private String nombre;
	private Boolean administrable;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getDiscriminador() {
		return discriminador;
	}
	public void setDiscriminador(String discriminador) {
		this.discriminador = discriminador;
	}
	public String getDiscriminadorPadre() {
		return discriminadorPadre;
	}
	public void setDiscriminadorPadre(String discriminadorPadre) {
		this.discriminadorPadre = discriminadorPadre;
	}
	public String getDescripcion() {
		return descripcion;
	}
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	public Boolean getCargaAutomatica() {
		return cargaAutomatica;
	}
	public void setCargaAutomatica(Boolean cargaAutomatica) {
		this.cargaAutomatica = cargaAutomatica;
	}
	public String getValor() {
		return valor;
	}
	public void setValor(String valor) {
		this.valor = valor;
	}
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public Boolean getAdministrable() {
		return administrable;
	}
	public void setAdministrable(Boolean administrable) {
		this.administrable = administrable;
	}

}
