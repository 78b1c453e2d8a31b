/*
 * Implements the blocking Mongo services over CatalogoDocument. It supplies only the repository,
 * the template, the mapper, the document class and the parser conversions; the inherited methods
 * of the interfaces do the work. Two package-visible flags let tests steer those methods:
 * isLogical returns logical, which starts true, and filterActivo returns onlyActive, which starts
 * false. MongoServicesTest turns the nested Repository interface into a working repository through
 * MongoRepositoryFactory.
 */
package com.zalvelio.core.mongo;

import com.zalvelio.core.mappers.BaseMapper;
import com.zalvelio.core.models.dtos.CatalogoDTO;
import com.zalvelio.core.models.pages.Filtro;
import com.zalvelio.core.mongo.service.MongoCreateService;
import com.zalvelio.core.mongo.service.MongoDeleteService;
import com.zalvelio.core.mongo.service.MongoListService;
import com.zalvelio.core.mongo.service.MongoOptionService;
import com.zalvelio.core.mongo.service.MongoPageService;
import com.zalvelio.core.mongo.service.MongoShowService;
import com.zalvelio.core.mongo.service.MongoUpdateService;
import com.zalvelio.example.CatalogoDocument;
import com.zalvelio.example.CatalogoMapper;

import java.util.List;

import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.repository.MongoRepository;

/** The caller's side of the blocking services: one class implementing them over the catalogos. */
class CatalogoMongoService implements MongoCreateService<CatalogoDTO, CatalogoDocument>,
		MongoShowService<CatalogoDTO, String, CatalogoDocument>, MongoListService<CatalogoDTO, CatalogoDocument>,
		MongoUpdateService<CatalogoDTO, CatalogoDocument>, MongoDeleteService<CatalogoDTO, String, CatalogoDocument>,
		MongoOptionService<CatalogoDTO, String, Filtro, CatalogoDocument>,
		MongoPageService<CatalogoDTO, Filtro, CatalogoDocument> {

	/**
	 * Declared here so the factory can build it from the interface; it adds no query methods.
	 */
	interface Repository extends MongoRepository<CatalogoDocument, String> { }

	private final Repository repository;
	private final MongoTemplate template;
	/**
	 * A test can clear this to get hard deletes. MongoServicesTest builds a new service for each
	 * test, so the change does not carry over.
	 */
	boolean logical = true;
	boolean onlyActive;

	CatalogoMongoService(Repository repository, MongoTemplate template) {
		this.repository = repository;
		this.template = template;
	}

	@Override
	public Repository getCrudRepository() {
		return repository;
	}

	@Override
	public BaseMapper<CatalogoDTO, CatalogoDocument> getMapperService() {
		// A new mapper on each call is harmless because CatalogoMapper holds no state.
		return new CatalogoMapper();
	}

	@Override
	public MongoTemplate getMongoTemplate() {
		return template;
	}

	@Override
	public Class<CatalogoDocument> getClazz() {
		return CatalogoDocument.class;
	}

	/**
	 * The three parsers forward to the mapper, so a null document gives null.
	 */
	@Override
	public CatalogoDTO parser(CatalogoDocument document) {
		return getMapperService().documentToDto(document);
	}

	@Override
	public CatalogoDocument parser(CatalogoDTO dto) {
		return getMapperService().dtoToDocument(dto);
	}

	@Override
	public List<CatalogoDTO> parser(List<CatalogoDocument> documents) {
		return getMapperService().documentListToDtoList(documents);
	}

	@Override
	public boolean isLogical() {
		return logical;
	}

	@Override
	public boolean filterActivo() {
		return onlyActive;
	}

}
