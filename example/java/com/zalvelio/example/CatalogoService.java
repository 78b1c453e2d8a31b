/*
 * The reactive CRUD service of the catalogos: the library's flows over CatalogoRepository, with
 * list, page and options queried through the ReactiveMongoTemplate, active records only unless
 * inactive ones are asked for.
 */
package com.zalvelio.example;

import com.zalvelio.core.mappers.BaseMapper;
import com.zalvelio.core.models.dtos.CatalogoDTO;
import com.zalvelio.core.models.pages.Filtro;
import com.zalvelio.core.reactive.service.ReactiveCRUDService;
import com.zalvelio.core.reactive.service.ReactiveReadService;
import com.zalvelio.core.reactive.service.ReactiveUpdateService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.mongodb.core.ReactiveMongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.repository.ReactiveMongoRepository;
import org.springframework.stereotype.Service;

import reactor.core.publisher.Mono;

/**
 * Supplies only the accessors and the queries specific to catalogos. The create, read, update and
 * delete flows belong to ReactiveCRUDService, which calls back into the methods below.
 */
@Service
public class CatalogoService implements ReactiveCRUDService<CatalogoDTO, String, CatalogoDocument, String, Filtro> {

	private static final Logger LOGGER = LoggerFactory.getLogger(CatalogoService.class);

	private final CatalogoRepository repository;
	private final ReactiveMongoTemplate template;
	private final CatalogoMapper mapper;

	public CatalogoService(CatalogoRepository repository, ReactiveMongoTemplate template, CatalogoMapper mapper) {
		this.repository = repository;
		this.template = template;
		this.mapper = mapper;
	}

	@Override
	public ReactiveMongoRepository<CatalogoDocument, String> repository() {
		return repository;
	}

	@Override
	public BaseMapper<CatalogoDTO, CatalogoDocument> mapper() {
		return mapper;
	}

	@Override
	public Logger logger() {
		return LOGGER;
	}

	/**
	 * Both methods return this, so the read and update flows run on this instance, with its
	 * overrides such as parser.
	 */
	@Override
	public ReactiveReadService<CatalogoDTO, String, CatalogoDocument> reactiveReadService() {
		return this;
	}

	@Override
	public ReactiveUpdateService<CatalogoDTO, String, CatalogoDocument> reactiveUpdateService() {
		return this;
	}

	/**
	 * The id type, matching the String key of CatalogoRepository.
	 */
	@Override
	public Class<String> type() {
		return String.class;
	}

	/** The record of the path's id is the one updated. */
	@Override
	public CatalogoDocument parser(CatalogoDTO input, CatalogoDocument original) {
		// Changes the incoming DTO: any id in the body is overwritten by the stored one, then the
		// inherited one-argument parser maps it to a document.
		input.setId(original.getId());
		return parser(input);
	}

	@Override
	public Mono<List<CatalogoDocument>> list(Filtro filtro, Boolean includeInactive) {
		// Reads every document that query admits into one in-memory list.
		return template.find(query(includeInactive), CatalogoDocument.class).collectList();
	}

	@Override
	public Mono<List<CatalogoDocument>> list(Filtro filtro, Boolean includeInactive, Pageable pageable) {
		// with(pageable) adds skip, limit and sort. For page 1 and size 2 it skips 2 documents and
		// reads at most 2.
		return template.find(query(includeInactive).with(pageable), CatalogoDocument.class).collectList();
	}

	@Override
	public Mono<Page<CatalogoDocument>> page(Filtro filtro, Boolean includeInactive) {
		Pageable pageable = filtro.getPageable();
		// The count runs the same activo query without the pageable, so the total covers every
		// match. For example, with 3 active records and size 2, page 1 holds one document while
		// the total is 3. zipWith emits once both the list and the count are in.
		return list(filtro, includeInactive, pageable)
				.zipWith(template.count(query(includeInactive), CatalogoDocument.class))
				.map(result -> new PageImpl<>(result.getT1(), pageable, result.getT2()));
	}

	@Override
	public Mono<List<CatalogoDocument>> findOptions(Filtro filtro, Boolean onlyActive) {
		// onlyActive has the opposite sense of includeInactive, so it is negated. When onlyActive
		// is true, includeInactive is false and only active records are listed. A null onlyActive
		// fails on unboxing.
		return list(filtro, !onlyActive);
	}

	private static Query query(Boolean includeInactive) {
		// Only Boolean.TRUE lifts the filter. False and null both require activo equal to true, so
		// documents whose activo is missing or null are left out.
		return Boolean.TRUE.equals(includeInactive) ? new Query() : Query.query(Criteria.where("activo").is(true));
	}

}
