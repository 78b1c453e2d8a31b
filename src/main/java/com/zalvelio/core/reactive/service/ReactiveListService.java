/*
 * Fetches a list of documents and converts it to DTOs. Implementers provide the list queries.
 * listDocuments calls the two-argument query, wraps any error it raises in a GlobalException with
 * code "400", and maps each element through parser while keeping the order.
 */
package com.zalvelio.core.reactive.service;

import com.zalvelio.core.documents.BaseDocument;
import com.zalvelio.core.exceptions.GlobalException;
import com.zalvelio.core.models.dtos.BaseDTO;
import com.zalvelio.core.models.pages.Filtro;

import java.util.List;

import org.slf4j.Logger;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

import reactor.core.publisher.Mono;

public interface ReactiveListService<T extends BaseDTO, I, E extends BaseDocument, F extends Filtro> extends ReactiveBaseService<T, I, E> {

    // Buscar un listado de entidades (modelo Reactor)
    public Mono<List<E>> list(F filtro, Boolean byAdmin);

    public Mono<List<E>> list(F filtro, Boolean byAdmin, Pageable pageable);

    Logger logger();

    /**
     * An empty list maps to an empty list. A query that completes without emitting a list leaves
     * the result empty rather than raising an error.
     */
    default Mono<List<T>> listDocuments(F filtro, Boolean byAdmin) {
        return list(filtro, byAdmin)
                .onErrorMap(error -> new GlobalException(
                        "400",
                        "Ocurrio un error al listar",
                        error))
                .map(i -> i
                        .stream()
                        .map(this::parser)
                        .toList());
    }

    // Hooks should always return objects, but can throw exceptions
    default Page<E> afterList(Page<E> input, F filtro) throws GlobalException {
        logger().trace("afterPage, Sin implementar aun");
        return input;
    }

}
