/*
 * Default list flow: a beforeRead hook, a read of every document from the repository, a mapping of
 * the list to DTOs, and an afterRead hook that may replace the result. Both hooks only log at
 * trace level by default.
 */
package com.zalvelio.core.mongo.service;

import com.zalvelio.core.documents.BaseDocument;
import com.zalvelio.core.exceptions.GlobalException;
import com.zalvelio.core.mappers.BaseMapper;
import com.zalvelio.core.models.dtos.BaseDTO;
import com.zalvelio.core.services.CommonElementsService;

import java.util.List;
import java.util.stream.StreamSupport;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.repository.CrudRepository;

public interface MongoListService<D extends BaseDTO, E extends BaseDocument> extends CommonElementsService {

    MongoRepository<E, String> getCrudRepository();

    BaseMapper<D, E> getMapperService();

    default List<D> parser(List<E> document) {
        return getMapperService().documentListToDtoList(document);
    }

    default void beforeRead() throws GlobalException {
        getLogger().trace("beforeRead, Sin implementar aun");
    }

    default List<D> afterRead(List<D> listDto) throws GlobalException {
        getLogger().trace("afterRead, Sin implementar aun");
        return listDto;
    }

    default List<D> findAll() throws GlobalException {
        CrudRepository<E,?> repository = getCrudRepository();
        beforeRead();
        // Loads the whole collection with no filter or paging, inactive documents included;
        // narrowing belongs in afterRead or an override.
        Iterable<E> entityList = repository.findAll();
        // The Iterable is copied into an unmodifiable list before mapping.
        List<D> listDto = parser(StreamSupport.stream(entityList.spliterator(), false).toList());
        listDto = afterRead(listDto);
        return listDto;
    }

}
