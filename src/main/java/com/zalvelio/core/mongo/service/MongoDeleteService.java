/*
 * Default delete flow: beforeDelete loads the document by id or fails; the record is then either
 * soft-deleted by setting activo to false and saving, or removed; and afterDelete maps the outcome
 * to a DTO. Because isLogical returns true by default, deletes are soft unless an implementer
 * overrides it.
 */
package com.zalvelio.core.mongo.service;

import com.zalvelio.core.documents.BaseDocument;
import com.zalvelio.core.enumerations.ErrorResponseEnum;
import com.zalvelio.core.exceptions.GlobalException;
import com.zalvelio.core.exceptions.TransaccionalException;
import com.zalvelio.core.mappers.BaseMapper;
import com.zalvelio.core.models.dtos.BaseDTO;
import com.zalvelio.core.services.CommonElementsService;

import java.util.Optional;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface MongoDeleteService<D extends BaseDTO, I, E extends BaseDocument> extends CommonElementsService {

    default boolean isLogical() {
        return true;
    }

    MongoRepository<E, I> getCrudRepository();

    BaseMapper<D, E> getMapperService();

    default D parser(E document) {
        return getMapperService().documentToDto(document);
    }

    default E parser(D dto) {
        return getMapperService().dtoToDocument(dto);
    }

    default E beforeDelete(I id) throws GlobalException {
        Optional<E> object = getCrudRepository().findById(id);
        // A missing id fails here with code "500"; deleteById catches this and rethrows it as a
        // TransaccionalException with the DELETE message plus this text.
        if (!object.isPresent()) {
            throw new GlobalException("500", "El registro a eliminar no fue encontrado");
        }
        return object.get();
    }

    default D afterDelete(E data) throws GlobalException {
        return parser(data);
    }

    default D deleteById(I id) throws GlobalException {
        E data = null;
        try {
            data = beforeDelete(id);
            // A soft delete returns the saved copy; a hard delete passes the loaded document,
            // which is no longer stored, to afterDelete.
            if (isLogical()) {
                data.setActivo(false);
                data = getCrudRepository().save(data);
            } else {
                getCrudRepository().delete(data);
            }
            return afterDelete(data);
        } catch (Exception e) {
            throw new TransaccionalException(ErrorResponseEnum.DELETE.getCodigo(), ErrorResponseEnum.DELETE.getMensaje() + e.getMessage());
        }
    }

}
