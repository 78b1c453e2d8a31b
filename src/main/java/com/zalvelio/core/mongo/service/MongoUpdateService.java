package com.zalvelio.core.mongo.service;

import com.zalvelio.core.documents.BaseDocument;
import com.zalvelio.core.exceptions.GlobalException;
import com.zalvelio.core.mappers.BaseMapper;
import com.zalvelio.core.models.dtos.BaseDTO;
import com.zalvelio.core.services.CommonElementsService;

import java.util.Date;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.repository.CrudRepository;

public interface MongoUpdateService<D extends BaseDTO, E extends BaseDocument> extends CommonElementsService {


    /**
     * Getter de MongoRepository
     *
     * @return
     */
    MongoRepository<E, String> getCrudRepository();

    /**
     * Getter de BaseMapper
     *
     * @return
     */
    BaseMapper<D, E> getMapperService();

    default D parser(E document) {
        return getMapperService().documentToDto(document);
    }

    default E parser(D dto) {
        return getMapperService().dtoToDocument(dto);
    }

    /**
     * Este metodo se ejecuta antes de realizar la actualizacion.
     *
     * @param input
     * @return
     * @throws GlobalException
     */
    default D beforeUpdate(D input) throws GlobalException {
        getLogger().trace("beforeUpdate, Sin implementar aun");
        return input;
    }

    /**
     * Este metodo se ejecuta despues de realizar la actualización.
     *
     * @param input
     * @param original
     * @return
     * @throws GlobalException
     */
    default D afterUpdate(D input, D original) throws GlobalException {
        getLogger().trace("afterUpdate, Sin implementar aun");
        return input;
    }


    default D update(D dto) throws GlobalException {
        CrudRepository<E, ?> repository = getCrudRepository();
        // The timestamp is set before beforeUpdate so that hook can see it or override it.
        dto.setUpdated(new Date());
        dto = beforeUpdate(dto);
        E entity = parser(dto);
        // A save replaces the stored document with the mapped one, so fields that are null in the
        // DTO are written as such.
        entity = repository.save(entity);
        D result = parser(entity);
        // The caller gets what afterUpdate returns; by default, the DTO of the saved document.
        return afterUpdate(result, dto);
    }

}
