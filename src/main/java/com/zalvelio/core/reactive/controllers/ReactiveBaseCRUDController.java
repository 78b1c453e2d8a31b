/*
 * Gives concrete controllers the reactive create, read, page, options, list, update and delete
 * flows, each delegating to a service and wrapping the result in a Response inside a
 * ResponseEntity with the matching status. Services come either as one combined service or as
 * seven separate ones, depending on the constructor; every method uses the combined one when it is
 * set and the separate one otherwise. Save, update and remove first build a UserDetailsDTO from
 * the JWT in the reactive security context and hand it to the service. Any error is mapped into a
 * GlobalException tagged with the operation's ErrorResponseEnum, which GlobalExceptionHandler
 * turns into a 400 reply.
 */
package com.zalvelio.core.reactive.controllers;

import com.zalvelio.core.documents.BaseDocument;
import com.zalvelio.core.enumerations.ErrorResponseEnum;
import com.zalvelio.core.enumerations.SuccessResponseEnum;
import com.zalvelio.core.exceptions.GlobalException;
import com.zalvelio.core.models.Option;
import com.zalvelio.core.models.Request;
import com.zalvelio.core.models.Response;
import com.zalvelio.core.models.dtos.BaseDTO;
import com.zalvelio.core.models.pages.Filtro;
import com.zalvelio.core.reactive.service.ReactiveCRUDService;
import com.zalvelio.core.reactive.service.ReactiveCreateService;
import com.zalvelio.core.reactive.service.ReactiveDeleteService;
import com.zalvelio.core.reactive.service.ReactiveListService;
import com.zalvelio.core.reactive.service.ReactiveOptionsService;
import com.zalvelio.core.reactive.service.ReactivePageService;
import com.zalvelio.core.reactive.service.ReactiveReadService;
import com.zalvelio.core.reactive.service.ReactiveUpdateService;
import com.zalvelio.core.security.dto.UserDetailsDTO;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.context.ReactiveSecurityContextHolder;
import org.springframework.security.core.context.SecurityContextImpl;
import org.springframework.security.oauth2.jwt.Jwt;
import org.springframework.security.oauth2.server.resource.authentication.JwtAuthenticationToken;

import reactor.core.publisher.Mono;

/**
 * Clase base para el uso de CRUD
 *
 *
 * @param <T> Objeto de la tabla DTO
 * @param <I> Tipo de id ej. String, ObjectId, Long
 * @param <E> Documento
 * @param <O> Objeto para options
 * @param <F> Filtro
 */
public abstract class ReactiveBaseCRUDController<T extends BaseDTO, I, E extends BaseDocument, O, F extends Filtro> {

	/**
	 * The one-argument constructor sets it; when non-null it takes every operation and the
	 * separate service fields below are not consulted.
	 */
	protected ReactiveCRUDService<T, I, E, O, F> reactiveCRUDService;

	protected ReactiveCreateService<T, I, E> reactiveCreateService;

	protected ReactiveReadService<T, I, E> reactiveReadService;

	protected ReactiveOptionsService<T, I, E, O, F> reactiveOptionsService;
	protected ReactiveUpdateService<T, I, E> reactiveUpdateService;

	protected ReactiveDeleteService<T, I, E> reactiveDeleteService;

	protected ReactivePageService<T, I, E, F> reactivePageService;

	protected ReactiveListService<T, I, E, F> reactiveListService;

	/**
	 * Leaves reactiveCRUDService null, so each operation uses the matching service passed here.
	 */
	protected ReactiveBaseCRUDController(ReactiveCreateService<T, I, E> reactiveCreateService,
                                         ReactivePageService<T, I, E, F> reactivePageService,
                                         ReactiveOptionsService<T, I, E, O, F> reactiveOptionsService,
                                         ReactiveListService<T, I, E, F> reactiveListService,
                                         ReactiveReadService<T, I, E> reactiveReadService,
                                         ReactiveUpdateService<T, I, E> reactiveUpdateService,
                                         ReactiveDeleteService<T, I, E> reactiveDeleteService) {
		this.reactiveCreateService = reactiveCreateService;
		this.reactiveReadService = reactiveReadService;
		this.reactivePageService = reactivePageService;
		this.reactiveOptionsService = reactiveOptionsService;
		this.reactiveListService = reactiveListService;
		this.reactiveUpdateService = reactiveUpdateService;
		this.reactiveDeleteService = reactiveDeleteService;
	}

	/**
	 * Leaves the seven separate service fields null; every operation then goes through this single
	 * service.
	 */
	protected ReactiveBaseCRUDController(ReactiveCRUDService<T, I, E, O, F> reactiveCRUDService) {
		this.reactiveCRUDService = reactiveCRUDService;
	}

	/**
	 * The body's data and the caller resolved by getUserDetails go to save; the saved DTO becomes
	 * a 201 reply via postResponse.
	 */
	protected Mono<ResponseEntity<Response<T>>> save(Request<T> body) {
		return getUserDetails()
			.flatMap(userDetails -> (null != reactiveCRUDService
					? reactiveCRUDService
					: reactiveCreateService)
				.save(body.getData(), userDetails))
			.map(this::postResponse)
			.onErrorMap(e -> errorResponse(e, ErrorResponseEnum.CREATE, null));
	}

	/**
	 * The id is appended to the SHOW error message so the failing lookup can be told apart.
	 */
	protected Mono<ResponseEntity<Response<T>>> findById(I id) {
		return (null != reactiveCRUDService ? reactiveCRUDService : reactiveReadService).findById(id)
				.map(this::getResponse)
				.onErrorMap(e -> errorResponse(e, ErrorResponseEnum.SHOW, id));
	}

	/**
	 * onlyActive is passed to pageDocuments as given, with no inversion.
	 */
	protected Mono<ResponseEntity<Response<Page<T>>>> page(F filtro, Boolean onlyActive) {
		return (null != reactiveCRUDService ? reactiveCRUDService : reactivePageService).pageDocuments(filtro, onlyActive)
				.map(this::pageResponse)
				.onErrorMap(e -> errorResponse(e, ErrorResponseEnum.PAGE, null));
	}

	/**
	 * The flag is inverted before the call: the default includeInactive=false reaches the service
	 * as true, while list forwards its flag unchanged.
	 */
	protected Mono<ResponseEntity<Response<List<Option<O>>>>> options(F filtro, Boolean includeInactive) {
		return (null != reactiveCRUDService ? reactiveCRUDService : reactiveOptionsService).options(filtro, !includeInactive)
				.map(this::optionsResponse)
				.onErrorMap(e -> errorResponse(e, ErrorResponseEnum.OPTION, null));
	}

	protected Mono<ResponseEntity<Response<List<T>>>> list(F filtro, Boolean includeInactive) {
		return (null != reactiveCRUDService ? reactiveCRUDService : reactiveListService).listDocuments(filtro, includeInactive)
				.map(this::listResponse)
				.onErrorMap(e -> errorResponse(e, ErrorResponseEnum.LIST, null));
	}

	protected Mono<ResponseEntity<Response<T>>> updateById(I id, Request<T> body) {
		return getUserDetails()
			.flatMap(userDetails -> (null != reactiveCRUDService ? reactiveCRUDService : reactiveUpdateService)
				.update(id, body.getData(), userDetails))
			.map(this::putResponse)
			.onErrorMap(e -> errorResponse(e, ErrorResponseEnum.UPDATE, id));
	}

	/**
	 * The service completes empty; once it has, the reply is always 204 with no data.
	 */
	protected Mono<ResponseEntity<Response<T>>> remove(I id, Boolean isLogical) {
		// then drops whatever delete emits, and fromSupplier builds the 204 reply only on
		// completion, so an error from delete skips it and goes to onErrorMap.
		return getUserDetails()
			.flatMap(userDetails -> (null != reactiveCRUDService ? reactiveCRUDService : reactiveDeleteService)
				.delete(id, isLogical, userDetails))
			.then(Mono.fromSupplier(this::deleteResponse))
			.onErrorMap(e -> errorResponse(e, ErrorResponseEnum.DELETE, id));
	}

	/**
	 * Supplies the id string that postResponse, getResponse and putResponse place in the Response.
	 */
	protected abstract String getId(T data);

	/**
	 * Save, update and remove flatMap over this Mono, so it must emit: an absent context is
	 * swapped for an empty SecurityContextImpl, which yields a UserDetailsDTO with no fields set
	 * instead of an empty Mono that would skip the service call.
	 */
	protected Mono<UserDetailsDTO> getUserDetails() {
		return ReactiveSecurityContextHolder.getContext()
			.switchIfEmpty(Mono.just(new SecurityContextImpl()))
			.map(secContext -> {
				UserDetailsDTO userDetails = new UserDetailsDTO();
				if (null != secContext.getAuthentication()) {
					// Assumes a JWT login; any other Authentication type fails this cast, which
					// inside map becomes an error signal that the calling method maps through
					// errorResponse.
					final JwtAuthenticationToken authentication = (JwtAuthenticationToken) secContext.getAuthentication();
					final Jwt jwt = authentication.getToken();
					userDetails.setToken(jwt.getTokenValue());
					userDetails.setIssuer(jwt.getIssuer().toString());
					userDetails.setUsername(jwt.getClaimAsString("preferred_username"));
					userDetails.setFullName(jwt.getClaimAsString("name"));
					userDetails.setGivenName(jwt.getClaimAsString("given_name"));
					userDetails.setFamilyName(jwt.getClaimAsString("family_name"));
					userDetails.setEmail(jwt.getClaimAsString("email"));
					userDetails.setCurp(jwt.getClaimAsString("curp"));
					userDetails.setRfc(jwt.getClaimAsString("rfc"));
					// Claims absent from the token are left null by getClaimAsString and
					// getClaimAsStringList.
					userDetails.setGroups(jwt.getClaimAsStringList("groups"));
				}
				return userDetails;
			});
	}

	/**
	 * Concatenates the enum message with the id and no separator, e.g. message M with id 42 yields
	 * M42; a null id adds nothing. The original error is kept as the cause, which
	 * GlobalExceptionHandler inspects.
	 */
	protected GlobalException errorResponse(Throwable err, ErrorResponseEnum errorResponse, I id) {
		return new GlobalException(
			errorResponse.getCodigo(),
			errorResponse.getMensaje() + (null != id ? id : ""),
			err);
	}

	/**
	 * 201 with the new document's id from getId.
	 */
	protected ResponseEntity<Response<T>> postResponse(T data) {
		return ResponseEntity.status(HttpStatus.CREATED).body(
			new Response<T>(
				SuccessResponseEnum.CREATE,
				data,
				this.getId(data)));
	}

	protected ResponseEntity<Response<T>> getResponse(T data) {
		return ResponseEntity.status(HttpStatus.OK).body(
			new Response<T>(
				SuccessResponseEnum.SHOW,
				data,
				this.getId(data)));
	}

	/**
	 * Collection replies carry an empty id string, unlike the single-item replies.
	 */
	protected ResponseEntity<Response<Page<T>>> pageResponse(Page<T> data) {
		return ResponseEntity.status(HttpStatus.OK).body(
			new Response<Page<T>>(
				SuccessResponseEnum.PAGE,
				data,
				""));
	}

	protected ResponseEntity<Response<List<Option<O>>>> optionsResponse(List<Option<O>> data) {
		return ResponseEntity.status(HttpStatus.OK).body(
			new Response<List<Option<O>>>(
				SuccessResponseEnum.OPTION,
				data,
				""));
	}

	protected ResponseEntity<Response<List<T>>> listResponse(List<T> data) {
		return ResponseEntity.status(HttpStatus.OK).body(
			new Response<List<T>>(
				SuccessResponseEnum.LIST,
				data,
				""));
	}

	protected ResponseEntity<Response<T>> putResponse(T data) {
		return ResponseEntity.status(HttpStatus.OK).body(
			new Response<T>(
				SuccessResponseEnum.UPDATE,
				data,
				this.getId(data)));
	}

	/**
	 * No data and a null id; the status alone tells the client the delete succeeded.
	 */
	protected ResponseEntity<Response<T>> deleteResponse() {
		return ResponseEntity.status(HttpStatus.NO_CONTENT).body(
			new Response<T>(SuccessResponseEnum.DELETE,
				null,
				null));
	}
}
