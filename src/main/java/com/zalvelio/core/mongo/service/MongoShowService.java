package com.zalvelio.core.mongo.service;

import com.zalvelio.core.documents.BaseDocument;
import com.zalvelio.core.exceptions.GlobalException;
import com.zalvelio.core.mappers.BaseMapper;
import com.zalvelio.core.models.dtos.BaseDTO;
import com.zalvelio.core.services.CommonElementsService;

import java.util.Optional;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.repository.CrudRepository;

public interface MongoShowService<D extends BaseDTO, I, E extends BaseDocument> extends CommonElementsService {

    /**
     * Getter de MongoRepository
     *
     * @return
     */
    MongoRepository<E, I> getCrudRepository();

    /**
     * Getter de BaseMapper
     *
     * @return
     */
    BaseMapper<D, E> getMapperService();


    /**
     * Este método se ejecuta antes de realizar la consulta principal
     *
     * @param id
     * @return
     * @throws GlobalException
     */
    default I beforeShow(I id) throws GlobalException {
        getLogger().trace("beforeShow, Sin implementar aun");
        return id;
    }

    default D parser(E document) {
        return getMapperService().documentToDto(document);
    }

    /**
     * Este método se ejecuta despues de realizar la consulta principal, esto permite modificar los elementos antes de responder.
     *
     * @param dto
     * @return
     * @throws GlobalException
     */
    default D afterShow(D dto) throws GlobalException {
        getLogger().trace("afterShow, Sin implementar aun");
        return dto;
    }

    /**
     * Permite obtener un elemento por id
     *
     * @param id
     * @return
     * @throws GlobalException
     */
    default D findById(I id) throws GlobalException {
        E data = null;
        CrudRepository<E, I> repository = getCrudRepository();
        // The lookup uses the id returned by beforeShow, so an override can validate, throw or
        // replace it.
        id = beforeShow(id);
        Optional<E> object = repository.findById(id);
        if (object.isPresent()) {
            data = object.get();
        }
        D dto = parser(data);
        dto = afterShow(dto);
        return dto;
    }
}
