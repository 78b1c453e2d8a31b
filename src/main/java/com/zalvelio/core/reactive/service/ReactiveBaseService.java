/*
 * Gives every reactive service a MongoDB repository and a mapper, plus two parser overloads that
 * convert stored documents to DTOs and DTOs back to documents through that mapper.
 */
package com.zalvelio.core.reactive.service;

import com.zalvelio.core.documents.BaseDocument;
import com.zalvelio.core.mappers.BaseMapper;
import com.zalvelio.core.models.dtos.BaseDTO;

import org.springframework.data.mongodb.repository.ReactiveMongoRepository;

public interface ReactiveBaseService<T extends BaseDTO, I, E extends BaseDocument> {

    ReactiveMongoRepository<E, I> repository();

    BaseMapper<T, E> mapper();

    default T parser(E input) {
        return mapper().documentToDto(input);
    }

    default E parser(T input) {
        return mapper().dtoToDocument(input);
    }

}
