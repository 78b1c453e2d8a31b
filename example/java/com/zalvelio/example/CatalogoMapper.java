/*
 * Maps a CatalogoDTO to its CatalogoDocument and back, copying the properties of the same name.
 */
package com.zalvelio.example;

import com.zalvelio.core.mappers.BaseMapper;
import com.zalvelio.core.models.dtos.CatalogoDTO;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Component;

/**
 * A Spring component, so CatalogoService receives it through its constructor. It holds no state,
 * so the blocking test service can also create it with new.
 */
@Component
public class CatalogoMapper implements BaseMapper<CatalogoDTO, CatalogoDocument> {

	@Override
	public List<CatalogoDTO> documentListToDtoList(List<CatalogoDocument> entityList) {
		// A null list throws here, while null elements map to null through documentToDto. toList
		// returns an unmodifiable list.
		return entityList.stream().map(this::documentToDto).toList();
	}

	@Override
	public List<CatalogoDocument> dtoListToDocumentList(List<CatalogoDTO> dtoList) {
		return dtoList.stream().map(this::dtoToDocument).toList();
	}

	@Override
	public CatalogoDTO documentToDto(CatalogoDocument document) {
		return null == document ? null : copy(document, new CatalogoDTO());
	}

	@Override
	public CatalogoDocument dtoToDocument(CatalogoDTO dto) {
		return null == dto ? null : copy(dto, new CatalogoDocument());
	}

	/**
	 * BeanUtils copies every property that is readable on source and writable on target with the
	 * same name and a compatible type, id included, and copies nulls too.
	 */
	private static <T> T copy(Object source, T target) {
		BeanUtils.copyProperties(source, target);
		return target;
	}

}
