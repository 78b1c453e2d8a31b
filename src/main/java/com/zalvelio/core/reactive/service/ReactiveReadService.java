/*
 * Loads one document by id. beforeShow may replace or reject the id, and the repository looks up
 * the resulting id. The document is converted to a DTO, and afterShow may adjust it before it is
 * emitted.
 */
package com.zalvelio.core.reactive.service;

import com.zalvelio.core.documents.BaseDocument;
import com.zalvelio.core.exceptions.GlobalException;
import com.zalvelio.core.models.dtos.BaseDTO;

import org.slf4j.Logger;

import reactor.core.publisher.Mono;

/**
 * Servicio para la obtencion de un unico documento
 */
public interface ReactiveReadService<T extends BaseDTO, I, E extends BaseDocument>
        extends ReactiveBaseService<T, I, E> {

    Logger logger();

    /**
     * A missing document fails with a 404 GlobalException whose message names the original id,
     * even when beforeShow changed it.
     */
    default Mono<T> findById(I id) {
        return beforeShow(id)
                .flatMap(i -> repository().findById(i)
                .switchIfEmpty(Mono.error(new GlobalException(
                        "404",
                        String.format("No se encontraron resultados con el identificador '%s'", id))))
                .doOnError(e -> logger().error(e.getMessage()))
                .map(this::parser))
                .flatMap(this::afterShow);
    }

    // Hooks should always return objects, but can throw exceptions
    
    default Mono<I> beforeShow(I input) {
        logger().trace("beforeShow, Doesn't have custom implementation");
        // The delete service's default beforeDelete calls findById, so these hooks also run before
        // such a delete.
        return Mono.just(input);
    }

    default Mono<T> afterShow(T input) {
        logger().trace("afterShow, Doesn't have custom implementation");
        return Mono.just(input);
    }
}
