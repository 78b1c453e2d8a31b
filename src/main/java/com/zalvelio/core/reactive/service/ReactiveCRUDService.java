/*
 * Bundles the create, read, page, options, list, update and delete service contracts into one
 * type. An implementing class supplies all their abstract members at once and inherits their
 * default reactive pipelines and hooks.
 */
package com.zalvelio.core.reactive.service;

import com.zalvelio.core.documents.BaseDocument;
import com.zalvelio.core.models.dtos.BaseDTO;
import com.zalvelio.core.models.pages.Filtro;

public interface ReactiveCRUDService<T extends BaseDTO, I, E extends BaseDocument, O, F extends Filtro>
                extends
                ReactiveCreateService<T, I, E>,
                ReactiveReadService<T, I, E>,
                ReactivePageService<T, I, E, F>,
                ReactiveOptionsService<T, I, E, O, F>,
                ReactiveListService<T, I, E, F>,
                ReactiveUpdateService<T, I, E>,
                ReactiveDeleteService<T, I, E> {

}
