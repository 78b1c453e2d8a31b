/*
 * The catalogos endpoints: each one runs the library's flow of the same name through CatalogoService.
 */
package com.zalvelio.example;

import com.zalvelio.core.models.Option;
import com.zalvelio.core.models.Request;
import com.zalvelio.core.models.Response;
import com.zalvelio.core.models.dtos.CatalogoDTO;
import com.zalvelio.core.models.pages.Filtro;
import com.zalvelio.core.reactive.controllers.ReactiveBaseCRUDController;
import com.zalvelio.core.reactive.controllers.ReactiveCRUDController;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.http.ResponseEntity;
import org.springframework.http.server.reactive.ServerHttpRequest;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Mono;

/**
 * Routes every endpoint under /catalogos. The interface supplies the signatures overridden below,
 * each taking the HTTP request first. The base class holds the flows and is built around the
 * CatalogoService given to the constructor.
 */
@RestController
@RequestMapping("/catalogos")
public class CatalogoController extends ReactiveBaseCRUDController<CatalogoDTO, String, CatalogoDocument, String, Filtro>
		implements ReactiveCRUDController<CatalogoDTO, String, String, Filtro> {

	/**
	 * The service goes to the base class, and every endpoint below calls one of the base class's
	 * inherited methods.
	 */
	public CatalogoController(CatalogoService service) {
		super(service);
	}

	/**
	 * Gives the base class the DTO's own id field as the record key; an id that was never set
	 * comes back as null.
	 */
	@Override
	protected String getId(CatalogoDTO data) {
		return data.getId();
	}

	/**
	 * Each endpoint below ignores the ServerHttpRequest and passes its other arguments unchanged
	 * to an inherited method, which returns the finished Mono of ResponseEntity.
	 */
	@Override
	public Mono<ResponseEntity<Response<CatalogoDTO>>> create(ServerHttpRequest request, Request<CatalogoDTO> body) {
		return save(body);
	}

	@Override
	public Mono<ResponseEntity<Response<CatalogoDTO>>> read(ServerHttpRequest request, String id) {
		return findById(id);
	}

	@Override
	public Mono<ResponseEntity<Response<Page<CatalogoDTO>>>> page(ServerHttpRequest request, Filtro filtro, Boolean includeInactive) {
		// Overloading picks the inherited two-argument page here, not this three-argument method,
		// so this does not call itself.
		return page(filtro, includeInactive);
	}

	@Override
	public Mono<ResponseEntity<Response<List<Option<String>>>>> options(ServerHttpRequest request, Filtro filtro, Boolean includeInactive) {
		return options(filtro, includeInactive);
	}

	@Override
	public Mono<ResponseEntity<Response<List<CatalogoDTO>>>> list(ServerHttpRequest request, Filtro filtro, Boolean includeInactive) {
		return list(filtro, includeInactive);
	}

	@Override
	public Mono<ResponseEntity<Response<CatalogoDTO>>> update(ServerHttpRequest request, String id, Request<CatalogoDTO> body) {
		return updateById(id, body);
	}

	@Override
	public Mono<ResponseEntity<Response<CatalogoDTO>>> delete(ServerHttpRequest request, String id, Boolean isLogical) {
		// isLogical is passed on as received; the inherited remove decides from it whether the
		// record is kept or removed.
		return remove(id, isLogical);
	}

}
