/*
 * Converts between one DTO type and one document type, singly or by list; the Mongo services reach
 * it through getMapperService.
 */
package com.zalvelio.core.mappers;

import com.zalvelio.core.documents.BaseDocument;
import com.zalvelio.core.models.dtos.BaseDTO;

import java.util.List;

public interface BaseMapper<D extends BaseDTO, E extends BaseDocument> {

	public List<D> documentListToDtoList(List<E> entityList);

	public List<E> dtoListToDocumentList(List<D> dtoList);
	
    public D documentToDto(E document);
    
    public E dtoToDocument(D dto);
}
