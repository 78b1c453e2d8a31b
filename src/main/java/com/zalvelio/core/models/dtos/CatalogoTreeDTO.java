/*
 * Catalog entry that can hold child entries, so flat CatalogoDTO records can become nodes and be
 * linked into a tree.
 */
package com.zalvelio.core.models.dtos;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;

public class CatalogoTreeDTO extends CatalogoDTO implements Tree<CatalogoTreeDTO> {

	private static final long serialVersionUID = 8449080466569659450L;

	/**
	 * Starts empty and mutable so addChild works on a new node; setChilds replaces the list, and a
	 * null passed there makes addChild fail.
	 */
	private List<CatalogoTreeDTO> childs = new ArrayList<>();

	@Override
	public void addChild(CatalogoTreeDTO child) {
		this.getChilds().add(child);
	}

	public static CatalogoTreeDTO fromOriginal(CatalogoDTO original) {
		CatalogoTreeDTO catalogoTreeDTO = new CatalogoTreeDTO();
		// If the reflective copy fails, the stack trace is printed and a node that may be partly
		// or wholly empty is returned instead of an exception.
		try {
			BeanUtils.copyProperties(catalogoTreeDTO, original);
		} catch (IllegalAccessException | InvocationTargetException e) {
			e.printStackTrace();
		}
		return catalogoTreeDTO;
	}

	@Override
	public List<CatalogoTreeDTO> getChilds() {
		return childs;
	}

	@Override
	public void setChilds(List<CatalogoTreeDTO> childs) {
		this.childs = childs;
	}

}
