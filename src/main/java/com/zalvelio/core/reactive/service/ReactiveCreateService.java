/*
 * Creates a document reactively. save stamps audit fields on the DTO and runs the beforeSave hook.
 * It then converts and stores the result through the repository, converts the stored document
 * back, and ends with the afterSave hook. Implementers override the hooks to validate or enrich
 * data, and both defaults pass their input through unchanged.
 */
package com.zalvelio.core.reactive.service;

import com.zalvelio.core.documents.BaseDocument;
import com.zalvelio.core.exceptions.GlobalException;
import com.zalvelio.core.models.dtos.BaseDTO;
import com.zalvelio.core.security.dto.UserDetailsDTO;

import java.util.Date;

import org.slf4j.Logger;

import reactor.core.publisher.Mono;

public interface ReactiveCreateService<T extends BaseDTO, I, E extends BaseDocument> extends ReactiveBaseService<T, I, E> {

    Logger logger();

    default Mono<T> save(T input, UserDetailsDTO userDetails) {
        input.setCreated(new Date());
        // Without a user the creator is recorded as "system". The stamps are set on the caller's
        // own DTO before any hook runs, so afterSave's original argument carries them too.
        input.setCreatedBy(null != userDetails ? userDetails.getUsername() : "system");
        input.setActivo(true);

        // Storage errors are logged and then wrapped as a GlobalException with code "400". Errors
        // raised by either hook pass through unwrapped.
        return beforeSave(input, userDetails)
            .flatMap(i -> repository().save(parser(i))
                    .doOnError(e -> logger().error(e.getMessage()))
                    .onErrorMap(error -> new GlobalException(
                        "400",
                        "Ocurrio un error al guardar",
                        error)
                    )
                    .map(this::parser)
            )
            .flatMap(r -> afterSave(r, input));
    }

    // Hooks

    default Mono<T> beforeSave(T input, UserDetailsDTO userDetails) {
        logger().trace("beforeSave, Doesn't have custom implementation");
        return Mono.just(input);
    }

    default Mono<T> afterSave(T result, T original) {
        logger().trace("afterSave, Doesn't have custom implementation");
        return Mono.just(result);
    }
    
}
