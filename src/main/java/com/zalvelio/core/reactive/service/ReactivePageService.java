/*
 * Serves one page of DTOs. The implementer's page query supplies a page of documents, and the
 * afterPage hook may adjust or reject it. Each document is then converted with parser into a new
 * page that keeps the queried total element count.
 */
package com.zalvelio.core.reactive.service;

import com.zalvelio.core.documents.BaseDocument;
import com.zalvelio.core.exceptions.GlobalException;
import com.zalvelio.core.models.dtos.BaseDTO;
import com.zalvelio.core.models.pages.Filtro;

import java.util.List;

import org.slf4j.Logger;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;

import reactor.core.publisher.Mono;

public interface ReactivePageService<T extends BaseDTO, I, E extends BaseDocument, F extends Filtro> extends ReactiveBaseService<T, I, E> {

    Logger logger();

    Mono<Page<E>> page(F filtro, Boolean byAdmin);

    default Mono<Page<T>> pageDocuments(F filtro, Boolean byAdmin) {
        return page(filtro, byAdmin)
                // afterPage throws a checked exception, so it is turned into an error signal.
                .flatMap(item -> {
                    try {
                        return Mono.just(afterPage(item, filtro));
                    } catch (GlobalException e) {
                        return Mono.error(e);
                    }
                })
                .map(item -> {
                    // Conversion keeps the order of the queried content.
                    List<T> list = item.getContent().stream()
                            .map(this::parser)
                            .toList();
                    // Page number and size come from the filter's Pageable rather than from the
                    // queried page, so the two must describe the same page. A null filter fails
                    // here.
                    return new PageImpl<T>(list, filtro.getPageable(), item.getTotalElements());
                });
    }

    // Hooks should always return objects, but can throw exceptions
    default Page<E> afterPage(Page<E> input, F filtro) throws GlobalException {
        logger().trace("afterPage, Sin implementar aun");
        return input;
    }

}
