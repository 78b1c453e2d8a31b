/*
 * Plain data holder for a catalog entry, with bean getters and setters and no logic.
 * CatalogoTreeDTO extends it and copies these properties by reflection to build tree nodes.
 */
package com.zalvelio.core.models.dtos;

public class CatalogoDTO extends BaseDTO {

	private static final long serialVersionUID = 7178466251285975297L;
	
	private String id;
	private String discriminador;
	private String discriminadorPadre;
	private String descripcion;
	/**
	 * Both Boolean fields are wrappers and may be null, so callers must check before unboxing.
	 */
	private Boolean cargaAutomatica;
	private String valor;
	private String nombre;
	private Boolean administrable;
	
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
	/**
	 * The getter and setter pairs follow bean naming because CatalogoTreeDTO.fromOriginal copies
	 * properties by reflection; a property without a matching pair is not copied.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	

}
