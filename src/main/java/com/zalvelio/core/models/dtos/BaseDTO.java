/*
 * Serializable base of every DTO, holding the audit fields that the base services fill: creation,
 * update and deletion dates with the user of each, and the activo and eliminado flags.
 */
package com.zalvelio.core.models.dtos;

import java.io.Serializable;
import java.util.Date;

public class BaseDTO implements Serializable {

	private static final long serialVersionUID = 3146028374261209671L;

	private Date created;
	private Date updated;
	private Date deleted;
	private String createdBy;
	private String updatedBy;
	private String deletedBy;
	private Boolean activo;
	private Boolean eliminado;

	public Date getCreated() {
		return created;
	}
	public void setCreated(Date created) {
		this.created = created;
	}
	public Date getUpdated() {
		return updated;
	}
	public void setUpdated(Date updated) {
		this.updated = updated;
	}
	public Date getDeleted() {
		return deleted;
	}
	public void setDeleted(Date deleted) {
		this.deleted = deleted;
	}
	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	public String getUpdatedBy() {
		return updatedBy;
	}
	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}
	public String getDeletedBy() {
		return deletedBy;
	}
	public void setDeletedBy(String deletedBy) {
		this.deletedBy = deletedBy;
	}
	public Boolean getActivo() {
		return activo;
	}
	public void setActivo(Boolean activo) {
		this.activo = activo;
	}
	public Boolean getEliminado() {
		return eliminado;
	}
	public void setEliminado(Boolean eliminado) {
		this.eliminado = eliminado;
	}

}
