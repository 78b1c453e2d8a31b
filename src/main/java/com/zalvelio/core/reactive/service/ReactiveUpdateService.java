/*
 * Updates a stored document. The beforeUpdate hook may alter the incoming DTO, and audit fields
 * are stamped on it. The original document is loaded through getOriginal, and the merged document
 * is saved. The saved document is converted back and passed to afterUpdate together with the
 * caller's input. The delete service reuses this pipeline for logical deletes.
 */
package com.zalvelio.core.reactive.service;

import com.zalvelio.core.documents.BaseDocument;
import com.zalvelio.core.exceptions.GlobalException;
import com.zalvelio.core.models.dtos.BaseDTO;
import com.zalvelio.core.security.dto.UserDetailsDTO;

import java.util.Date;

import org.slf4j.Logger;

import reactor.core.publisher.Mono;

public interface ReactiveUpdateService<T extends BaseDTO, I, E extends BaseDocument> extends ReactiveBaseService<T, I, E> {

    Logger logger();

    ReactiveReadService<T, I, E> reactiveReadService();

    default Mono<T> update(I id, T input, UserDetailsDTO userDetails) {
        return beforeUpdate(id, input, userDetails)
                .flatMap(i -> {
                    i.setUpdated(new Date());
                    i.setUpdatedBy(null != userDetails ? userDetails.getUsername() : "system");
                    // Copies the flag from the caller's DTO onto the hook's result, so a
                    // beforeUpdate that returns a new object still keeps it.
                    i.setEliminado(input.getEliminado());

                    // If no original exists, the chain completes empty and nothing is saved. Save
                    // errors are logged and become a 400 GlobalException.
                    return getOriginal(id)
                            .flatMap(original -> repository().save(parser(i, original))
                                    .doOnError(e -> logger().error(e.getMessage()))
                                    .onErrorMap(error -> new GlobalException(
                                            "400",
                                            "Ocurrio un error al actualizar",
                                            error)));
                })
                .map(this::parser)
                .flatMap(r -> afterUpdate(r, input));
    }

    // Getter hook, must always return an E

    default Mono<E> getOriginal(I id) {
        logger().trace("beforeUpdate, Doesn't have custom implementation");
        return reactiveReadService().repository().findById(id);
    }

    // Hooks should always return objects, but can throw exceptions
    default Mono<T> beforeUpdate(I id, T input, UserDetailsDTO userDetails) {
        logger().trace("beforeUpdate, Doesn't have custom implementation");
        return Mono.just(input);
    }

    default Mono<T> afterUpdate(T response, T input) {
        logger().trace("afterUpdate, Doesn't have custom implementation");
        return Mono.just(response);
    }

    /**
     * Receives the loaded original so overrides can merge fields from it. The default ignores the
     * original and maps the DTO alone.
     */
    public default E parser(T input, E original) {
        return parser(input);
    }
}
