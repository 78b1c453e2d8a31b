/*
 * Runs the blocking Mongo services against an in-memory Mongo server started once for the class,
 * with a MongoTemplate on database test and a repository built from
 * CatalogoMongoService.Repository. Before each test the collection is emptied and reseeded with
 * three catalogos: Peña and Ana active, Zoe inactive. Peña's generated id is kept in pena. Server,
 * template and repository are static and shared, while each test gets a new service, so flag
 * changes stay within one test. The tests cover saving, finding, updating, soft and hard deletes,
 * options, both paging styles, custom updates and aggregations, the diacritics regex, and the
 * rules for building option lists.
 */
package com.zalvelio.core.mongo;

import static org.junit.jupiter.api.Assertions.*;

import com.mongodb.client.MongoClients;
import com.zalvelio.core.exceptions.GlobalException;
import com.zalvelio.core.exceptions.TransaccionalException;
import com.zalvelio.core.enumerations.ErrorResponseEnum;
import com.zalvelio.core.enumerations.OrderEnum;
import com.zalvelio.core.mappers.BaseMapper;
import com.zalvelio.core.models.Option;
import com.zalvelio.core.models.dtos.CatalogoDTO;
import com.zalvelio.core.models.pages.Filtro;
import com.zalvelio.core.mongo.repositories.ExtraOperationsRepository;
import com.zalvelio.core.mongo.service.MongoCustomService;
import com.zalvelio.core.mongo.service.MongoOptionServiceV2;
import com.zalvelio.example.CatalogoDocument;
import com.zalvelio.example.CatalogoMapper;

import de.bwaldvogel.mongo.InMemoryMongoServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.data.domain.Page;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationPipeline;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.CriteriaDefinition;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.data.mongodb.repository.support.MongoRepositoryFactory;

class MongoServicesTest {

	static InMemoryMongoServer server;
	static MongoTemplate template;
	static CatalogoMongoService.Repository repository;
	/**
	 * This works because JUnit's default per-method lifecycle creates the instance after the
	 * static start has run. Under a per-class lifecycle the field would capture a null repository
	 * and template.
	 */
	CatalogoMongoService service = new CatalogoMongoService(repository, template);
	String pena;

	@BeforeAll
	static void start() {
		server = new InMemoryMongoServer();
		// The driver connects to the in-memory server through the returned connection string;
		// collections live in database test.
		template = new MongoTemplate(MongoClients.create(server.bindAndGetConnectionString()), "test");
		// Builds a working repository from the interface without a Spring context.
		repository = new MongoRepositoryFactory(template).getRepository(CatalogoMongoService.Repository.class);
	}

	@AfterAll
	static void stop() {
		server.shutdownNow();
	}

	@BeforeEach
	void seed() throws GlobalException {
		// Emptying first keeps the three seeds as the only documents, since tests such as save and
		// delete change the collection.
		repository.deleteAll();
		// Only Peña's id is kept; it is generated on insert.
		pena = service.save(catalogo("Peña", true)).getId();
		service.save(catalogo("Zoe", false));
		service.save(catalogo("Ana", true));
	}

	static CatalogoDTO catalogo(String nombre, Boolean activo) {
		CatalogoDTO dto = new CatalogoDTO();
		dto.setNombre(nombre);
		dto.setDescripcion("de " + nombre);
		dto.setActivo(activo);
		return dto;
	}

	/**
	 * Size 2, sorted by nombre descending. The seeds order as Zoe, Peña, Ana, so page 0 holds Zoe
	 * and Peña and page 1 holds Ana.
	 */
	static Filtro filtro(int page) {
		Filtro filtro = new Filtro();
		filtro.setPage(page);
		filtro.setSize(2);
		filtro.setColumnOrder("nombre");
		filtro.setMethodSort(OrderEnum.DESC);
		return filtro;
	}

	static List<String> nombres(Iterable<? extends CatalogoDTO> dtos) {
		List<String> nombres = new ArrayList<>();
		dtos.forEach(dto -> nombres.add(dto.getNombre()));
		return nombres;
	}

	static List<String> labels(List<Option<String>> options) {
		return options.stream().map(Option::getLabel).toList();
	}

	@Test
	void saveStampsDatesAndReturnsTheNewId() throws GlobalException {
		CatalogoDTO saved = service.save(catalogo("Eva", true));
		assertNotNull(saved.getId());
		assertNotNull(saved.getCreated());
		assertNotNull(saved.getUpdated());
		assertEquals("Eva", repository.findById(saved.getId()).orElseThrow().getNombre());
	}

	@Test
	void findByIdAndFindAll() throws GlobalException {
		assertEquals("Peña", service.findById(pena).getNombre());
		// An unknown id gives null, not an exception.
		assertNull(service.findById("nada"));
		// Overriding beforeShow shows that the id passes through it before the lookup, so the
		// padded id is trimmed and still finds Peña.
		CatalogoMongoService trimming = new CatalogoMongoService(repository, template) {
			public String beforeShow(String id) {
				return id.trim();
			}
		};
		assertEquals("Peña", trimming.findById(" " + pena + " ").getNombre());
		// findAll promises no order, so the names are sorted before comparing.
		assertEquals(List.of("Ana", "Peña", "Zoe"), nombres(service.findAll()).stream().sorted().toList());
	}

	@Test
	void updateChangesTheStoredDocument() throws GlobalException {
		CatalogoDTO dto = service.findById(pena);
		dto.setNombre("Pena");
		assertEquals("Pena", service.update(dto).getNombre());
		assertEquals("Pena", repository.findById(pena).orElseThrow().getNombre());
		// Still three documents, because update replaced Peña rather than inserting a copy.
		assertEquals(3, repository.count());

		// update returns whatever afterUpdate returns.
		CatalogoMongoService marking = new CatalogoMongoService(repository, template) {
			public CatalogoDTO afterUpdate(CatalogoDTO input, CatalogoDTO original) {
				input.setValor("revisado");
				return input;
			}
		};
		assertEquals("revisado", marking.update(service.findById(pena)).getValor());
	}

	@Test
	void deleteIsSoftByDefaultHardWhenNotLogicalAndFailsOnUnknownId() throws GlobalException {
		// By default the delete is soft: the document stays, with activo false.
		assertFalse(service.deleteById(pena).getActivo());
		assertFalse(repository.findById(pena).orElseThrow().getActivo());

		// With logical cleared, the same id is removed outright.
		service.logical = false;
		service.deleteById(pena);
		assertTrue(repository.findById(pena).isEmpty());

		// An unknown id fails with the DELETE error code rather than doing nothing.
		TransaccionalException e = assertThrows(TransaccionalException.class, () -> service.deleteById("nada"));
		assertEquals(ErrorResponseEnum.DELETE.getCodigo(), e.getCode());
	}

	@Test
	void optionsReadLabelValueAndActiveFromTheColumns() throws GlobalException {
		List<Option<String>> options = service.options();
		assertEquals(3, options.size());
		Option<String> option = options.stream().filter(o -> o.getValue().equals(pena)).findFirst().orElseThrow();
		assertEquals("Peña", option.getLabel());
		assertTrue(option.getActive());
		// Options include inactive Zoe, marked active false. optionsByFilter with a default Filtro
		// returns nothing.
		assertEquals(List.of(false), options.stream().filter(o -> o.getLabel().equals("Zoe")).map(Option::getActive).toList());
		assertTrue(service.optionsByFilter(new Filtro()).isEmpty());
	}

	@Test
	void optionsV2QueryThroughTheTemplateAndCustomConstraints() throws GlobalException {
		// The template-based service is given a custom constraint that excludes Ana, and an activo
		// filter that is switched on.
		MongoOptionServiceV2<CatalogoDTO, String, Filtro, CatalogoDocument> v2 = new MongoOptionServiceV2<>() {
			public Class<CatalogoDocument> getClazz() {
				return CatalogoDocument.class;
			}
			public MongoTemplate getMongoTemplate() {
				return template;
			}
			public BaseMapper<CatalogoDTO, CatalogoDocument> getMapperService() {
				return new CatalogoMapper();
			}
			public List<CriteriaDefinition> customConstraints(Filtro filtro) {
				return new ArrayList<>(List.of(Criteria.where("nombre").ne("Ana")));
			}
			public Boolean getFilterByActive() {
				return true;
			}
		};
		// options applies only the activo filter, leaving Ana and Peña. optionsByFilter adds the
		// custom constraint, leaving Peña. prepareQuery with no criteria still carries the activo
		// filter, so it counts 2.
		assertEquals(List.of("Ana", "Peña"), labels(v2.options()).stream().sorted().toList());
		assertEquals(List.of("Peña"), labels(v2.optionsByFilter(new Filtro())));
		assertEquals(2, template.count(v2.prepareQuery(new ArrayList<>(), null), CatalogoDocument.class));
	}

	@Test
	void pageGivesTheSliceSortAndTotal() throws GlobalException {
		Page<CatalogoDTO> page = service.page(filtro(0));
		assertEquals(List.of("Zoe", "Peña"), nombres(page));
		// The total counts all 3 matches, not only the 2 on the page.
		assertEquals(3, page.getTotalElements());
		assertEquals(List.of("Ana"), nombres(service.page(filtro(1))));
	}

	@Test
	void aggregationPageGivesTheSliceSortAndTotal() throws GlobalException {
		Page<CatalogoDTO> page = service.aggregationPage(filtro(0));
		assertEquals(List.of("Zoe", "Peña"), nombres(page));
		assertEquals(3, page.getTotalElements());
		assertEquals(List.of("Ana"), nombres(service.aggregationPage(filtro(1))));

		// onlyActive drops Zoe from both paging paths, leaving Peña and then Ana on page 0.
		service.onlyActive = true;
		assertEquals(List.of("Peña", "Ana"), nombres(service.aggregationPage(filtro(0))));
		assertEquals(List.of("Peña", "Ana"), nombres(service.page(filtro(0))));
		// With no documents the facet row has no metadata, so getTotal is null, yet the page
		// reports a total of 0 and empty content.
		repository.deleteAll();
		Page<CatalogoDTO> empty = service.aggregationPage(filtro(0));
		assertEquals(0, empty.getTotalElements());
		assertTrue(empty.getContent().isEmpty());
	}

	@Test
	void customServiceAndExtraOperationsUpdateModifyAndAggregate() throws GlobalException {
		MongoCustomService<CatalogoDocument> custom = () -> template;
		ExtraOperationsRepository<CatalogoDocument> extra = () -> template;
		List<CriteriaDefinition> byName = List.of(Criteria.where("nombre").is("Ana"));
		List<CriteriaDefinition> byNameAndActive = List.of(Criteria.where("nombre").is("Zoe"), Criteria.where("activo").is(false));

		// The first matching update reports 1. Repeating the same update on the already-updated
		// document throws GlobalException.
		assertEquals(1L, custom.updateField(Update.update("valor", "A"), byName, CatalogoDocument.class));
		assertThrows(GlobalException.class, () -> custom.updateField(Update.update("valor", "A"), byName, CatalogoDocument.class));
		assertEquals(1L, extra.updateField(Update.update("valor", "Z"), byNameAndActive, CatalogoDocument.class));
		assertThrows(GlobalException.class, () -> extra.updateField(Update.update("valor", "Z"), byNameAndActive, CatalogoDocument.class));
		// No match gives 0. An empty criteria list updates nothing and findAndModify returns null,
		// as confirmed by no document holding N.
		assertEquals(0L, extra.updateField(Update.update("valor", "N"), List.of(Criteria.where("nombre").is("Nadie")), CatalogoDocument.class));
		assertEquals(0L, custom.updateField(Update.update("valor", "N"), List.of(), CatalogoDocument.class));
		assertEquals(0L, extra.updateField(Update.update("valor", "N"), List.of(), CatalogoDocument.class));
		assertNull(extra.findAndModify(Update.update("valor", "N"), List.of(), CatalogoDocument.class));
		assertEquals(0, template.count(Query.query(Criteria.where("valor").is("N")), CatalogoDocument.class));

		// findAndModify hands back the document with the new value already in it.
		assertEquals("B", extra.findAndModify(Update.update("valor", "B"), byName, CatalogoDocument.class).getValor());
		assertNull(extra.findAndModify(Update.update("valor", "B"), List.of(Criteria.where("nombre").is("Nadie")), CatalogoDocument.class));

		// The pipeline keeps the active seeds sorted by nombre ascending: Ana, then Peña.
		AggregationPipeline pipeline = new AggregationPipeline(List.of(Aggregation.match(Criteria.where("activo").is(true)),
				Aggregation.sort(org.springframework.data.domain.Sort.Direction.ASC, "nombre")));
		assertEquals(List.of("Ana", "Peña"), custom.aggregationQuery(pipeline, "catalogos", CatalogoDocument.class).stream().map(CatalogoDocument::getNombre).toList());
		assertEquals(2, extra.aggregationQuery(pipeline, "catalogos", CatalogoDocument.class).size());
	}

	@Test
	void diacriticsRegexFindsAccentedNames() {
		// The pattern built from plain pena matches the stored Peña, case-insensitively with the i
		// flag.
		String regex = service.getDiacriticsForRegex("pena");
		List<CatalogoDocument> found = template.find(Query.query(Criteria.where("nombre").regex(regex, "i")), CatalogoDocument.class);
		assertEquals(List.of("Peña"), found.stream().map(CatalogoDocument::getNombre).toList());
	}

	@Test
	void optionRulesDefaultFirstActiveFilterOrderAndJoinedLabel() throws GlobalException {
		// Turns on a leading default option, the activo filter, ordering by label, and a label
		// made of two columns joined by a space.
		CatalogoMongoService rules = new CatalogoMongoService(repository, template) {
			public boolean configureDefaultOption() {
				return true;
			}
			public Boolean getFilterByActive() {
				return true;
			}
			public boolean orderByLabel() {
				return true;
			}
			public String getColumnName() {
				return "nombre,descripcion";
			}
		};
		// Eva (activo false) and Sin (activo null) are dropped. Ana and Zoe follow the default
		// option in label order, and the default option's value is null.
		List<Option<String>> options = rules.createOptionsList(List.of(catalogo("Zoe", true), catalogo("Ana", true),
				catalogo("Eva", false), catalogo("Sin", null)));
		assertEquals(List.of("Limpiar campo...", "Ana de Ana", "Zoe de Zoe"), labels(options));
		assertNull(options.get(0).getValue());
	}

}
