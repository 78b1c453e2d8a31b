/*
 * Deletes a document by id in one of two modes. The beforeDelete hook first loads the DTO through
 * the read service. A logical delete then marks it deleted and inactive and saves it through the
 * update service. A physical delete reloads the document from the repository and removes it. Both
 * paths finish with an empty Mono.
 */
package com.zalvelio.core.reactive.service;

import com.zalvelio.core.documents.BaseDocument;
import com.zalvelio.core.exceptions.GlobalException;
import com.zalvelio.core.models.dtos.BaseDTO;
import com.zalvelio.core.security.dto.UserDetailsDTO;

import java.util.Date;

import org.slf4j.Logger;

import reactor.core.publisher.Mono;

public interface ReactiveDeleteService<T extends BaseDTO, I, E extends BaseDocument> extends ReactiveBaseService<T, I, E> {

    Logger logger();
    ReactiveReadService<T, I, E> reactiveReadService();
    ReactiveUpdateService<T, I, E> reactiveUpdateService();

    default Mono<Void> delete(I id, Boolean isLogical, UserDetailsDTO userDetails) {
        // With the default hook, an id with no document fails with the read service's 404 error
        // before either branch runs.
        return beforeDelete(id, userDetails)
                .flatMap(i -> {
                    // Only an explicit TRUE selects the soft path, so null or FALSE removes the
                    // document from the collection.
                    if (Boolean.TRUE.equals(isLogical)) {
                        // Soft Delete
                        i.setDeleted(new Date());
                        i.setDeletedBy(null != userDetails ? userDetails.getUsername() : "system");
                        // update copies eliminado from the DTO it receives, so setting it on the
                        // object passed in is what carries true into the saved document.
                        i.setEliminado(true);
                        i.setActivo(false);
                        
                        // Retornamos el update, pero transformamos el resultado a vacio
                        return reactiveUpdateService().update(id, i, userDetails)
                                .onErrorMap(error -> new GlobalException(
                                        "400",
                                        "Ocurrio un error al eliminar", error))
                                .then(); 
                    } else {
                        // Hard Delete
                        return repository().findById(id)
                                .flatMap(document -> repository().delete(document)
                                        .onErrorMap(error -> new GlobalException(
                                                "400",
                                                "Ocurrio un error al eliminar", error))
                                        .doOnError(e -> logger().error(e.getMessage())));
                    }
                });
    }

    default Mono<T> beforeDelete(I id, UserDetailsDTO userDetails) {
        logger().trace("beforeDelete, Doesn't have custom implementation");
        return reactiveReadService().findById(id);
    }

}
