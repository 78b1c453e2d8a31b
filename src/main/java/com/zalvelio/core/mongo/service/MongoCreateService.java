/*
 * Default create flow: it stamps the creation and update dates, runs the beforeSave hook, maps the
 * DTO to a document, saves it, maps the saved document back, and runs afterSave. Implementers
 * supply the repository and the mapper. Both hooks only log at trace level and pass their input
 * through unless overridden.
 */
package com.zalvelio.core.mongo.service;

import com.zalvelio.core.documents.BaseDocument;
import com.zalvelio.core.enumerations.ErrorResponseEnum;
import com.zalvelio.core.exceptions.GlobalException;
import com.zalvelio.core.exceptions.TransaccionalException;
import com.zalvelio.core.mappers.BaseMapper;
import com.zalvelio.core.models.dtos.BaseDTO;
import com.zalvelio.core.services.CommonElementsService;

import java.util.Date;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.repository.CrudRepository;

public interface MongoCreateService<D extends BaseDTO, E extends BaseDocument>extends CommonElementsService {

    MongoRepository<E, String> getCrudRepository();

    BaseMapper<D, E> getMapperService();

    default D parser(E document) {
        return getMapperService().documentToDto(document);
    }

    default E parser(D dto) {
        return getMapperService().dtoToDocument(dto);
    }

    default D beforeSave(D input) throws GlobalException {
        getLogger().trace("beforeSave, Sin implementar aun");
        return input;
    }

    default D afterSave(D input, D original) throws GlobalException {
        getLogger().trace("afterSave, Sin implementar aun");
        return input;
    }

    default D save(D dto) throws GlobalException {
        CrudRepository<E,?> repository = getCrudRepository();
        // The dates are set before beforeSave, so the hook sees them and may change them; the two
        // Date objects are created separately and may differ by a millisecond.
        dto.setCreated(new Date());
        dto.setUpdated(new Date());
        dto = beforeSave(dto);

        D result;
        try {
            E entity = parser(dto);
            entity = repository.save(entity);
            result = parser(entity);
        }catch (Exception e){
            throw new TransaccionalException(ErrorResponseEnum.SAVE.getCodigo(), ErrorResponseEnum.SAVE.getMensaje() + e.getMessage());
        }

        // afterSave receives the saved result and the DTO as it was before saving, so it can
        // compare the two.
        result = afterSave(result,dto);
        return result;
    }

}
