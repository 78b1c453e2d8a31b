/*
 * Exercises the helpers through an anonymous CommonElementsService and an anonymous
 * JsonUtilJackson, both with empty bodies, so every tested method is the inherited one. The tests
 * cover JSON building and dotted-path access, unwrapping JSON into maps and lists, bean property
 * paths, emptiness checks, the catalog tree, and reading data out of a Response inside a
 * ResponseEntity. The tests share no state. Each builds its input with catalogo, which sets id,
 * nombre and activo true.
 */
package com.zalvelio.core;

import static org.junit.jupiter.api.Assertions.*;

import com.zalvelio.core.models.Response;
import com.zalvelio.core.models.dtos.CatalogoDTO;
import com.zalvelio.core.models.dtos.CatalogoTreeDTO;
import com.zalvelio.core.services.CommonElementsService;
import com.zalvelio.core.utilities.JsonUtilJackson;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonString;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.ResponseEntity;

class UtilitiesTest {

	private final CommonElementsService util = new CommonElementsService() { };

	private static CatalogoDTO catalogo(String id, String nombre) {
		CatalogoDTO dto = new CatalogoDTO();
		dto.setId(id);
		dto.setNombre(nombre);
		dto.setActivo(true);
		return dto;
	}

	@Test
	void jsonUtilGsonParsesReadsAndWritesDottedKeys() {
		JsonObject json = (JsonObject) util.getJson(catalogo("1", "Ana"));
		assertEquals("Ana", json.getString("nombre"));
		assertInstanceOf(JsonArray.class, util.getJson(List.of(1, 2)));
		// Both the literal text null and a null String give Java null, not a JSON null value.
		assertNull(util.getJson("null"));
		assertNull(util.getJson((String) null));

		JsonObject tree = (JsonObject) util.getJson("{\"a\":{\"c\":1},\"d\":3}");
		// setValue returns a new object. The original tree gains no b under a, and c survives
		// beside the new key.
		JsonObject set = util.setValue("a.b", tree, "x");
		assertEquals("x", ((JsonString) util.getValue("a.b", set)).getString());
		assertEquals(1, set.getJsonObject("a").getInt("c"));
		assertFalse(tree.getJsonObject("a").containsKey("b"));
		// d holds the number 3, not an object, so setting d.b replaces it with a new object that
		// holds only b.
		assertEquals("{\"b\":5}", util.setValue("d.b", tree, 5).getJsonObject("d").toString());

		Map<String, Object> map = new HashMap<>();
		// On a plain Map the result is not used, so the value must land in the map itself. It is
		// then read back along the same path.
		util.setValue("a.b.c", map, 7);
		assertEquals(7, util.getValue("a.b.c", map));
		assertNull(util.getValue("x.b", map));
		assertNull(util.getValue("x.b", tree));
	}

	@Test
	void jsonUtilGsonUnwrapsToMapsAndLists() {
		JsonObject tree = (JsonObject) util.getJson("{\"a\":{\"b\":[1,{\"c\":\"x\"}]}}");
		Map<String, Object> map = util.jsonToMap(tree);
		List<?> list = (List<?>) ((Map<?, ?>) map.get("a")).get("b");
		// Leaves stay jakarta.json values; only objects and arrays become Map and List.
		assertEquals(Json.createValue(1), list.get(0));
		assertEquals(Json.createValue("x"), ((Map<?, ?>) list.get(1)).get("c"));

		// An array passed to jsonToMap becomes a map keyed by index strings, and nested arrays
		// still become lists.
		Map<String, Object> byIndex = util.jsonToMap((JsonArray) util.getJson("[\"p\",[2]]"));
		assertEquals(Json.createValue("p"), byIndex.get("0"));
		assertEquals(List.of(Json.createValue(2)), byIndex.get("1"));
	}

	@Test
	void jsonUtilJacksonWritesTextAndTrees() throws Exception {
		JsonUtilJackson jackson = new JsonUtilJackson() { };
		assertTrue(jackson.toJsonString(catalogo("1", "Ana")).contains("\"nombre\":\"Ana\""));
		assertEquals("Ana", jackson.toJson(catalogo("1", "Ana")).get("nombre").asText());
	}

	@Test
	void beanUtilReadsWritesFillsAndClones() throws Exception {
		CatalogoTreeDTO tree = CatalogoTreeDTO.fromOriginal(catalogo("1", "Raiz"));
		tree.addChild(CatalogoTreeDTO.fromOriginal(catalogo("2", "Hoja")));
		// Property paths index into lists, so childs[0].nombre is the nombre of the first child.
		assertEquals("Hoja", util.getPropertyValue(tree, "childs[0].nombre"));
		util.setPropertyValue(tree, "childs[0].nombre", "Rama");
		assertEquals("Rama", tree.getChilds().get(0).getNombre());

		CatalogoDTO dto = new CatalogoDTO();
		// The text true is converted to the Boolean type of cargaAutomatica.
		util.populateBean(dto, Map.of("nombre", "Ana", "cargaAutomatica", "true"));
		assertEquals("Ana", dto.getNombre());
		assertEquals(Boolean.TRUE, dto.getCargaAutomatica());

		CatalogoDTO clone = (CatalogoDTO) util.cloneBean(dto);
		assertNotSame(dto, clone);
		assertEquals("Ana", clone.getNombre());
	}

	@Test
	void emptyValidatorUtilChecksNullOrEmpty() {
		// Blank text counts as empty, not only zero-length text.
		assertTrue(util.isEmpty("  "));
		assertTrue(util.isEmpty(List.of()));
		assertTrue(util.isEmpty(Map.of()));
		assertTrue(util.isEmpty(new Object[0]));
		assertTrue(util.isEmpty((String) null));
		assertFalse(util.isEmpty("a"));
		assertFalse(util.isEmpty(List.of(1)));
	}

	@Test
	void catalogoTreeDTOBuildsTreeFromFlatCatalogos() {
		CatalogoDTO original = catalogo("1", "Raiz");
		original.setDiscriminador("estado");
		CatalogoTreeDTO root = CatalogoTreeDTO.fromOriginal(original);
		assertEquals("1", root.getId());
		assertEquals("estado", root.getDiscriminador());
		assertEquals(Boolean.TRUE, root.getActivo());

		root.addChild(CatalogoTreeDTO.fromOriginal(catalogo("2", "Hijo")));
		assertEquals(List.of("Hijo"), root.getChilds().stream().map(CatalogoDTO::getNombre).toList());
		// A node made by fromOriginal starts with an empty childs list, not null.
		assertTrue(root.getChilds().get(0).getChilds().isEmpty());
	}

	@Test
	void commonElementsServiceUnwrapsResponseData() throws Exception {
		ResponseEntity<Response<String>> entity = ResponseEntity.ok(new Response<>("m", "200", "dato"));
		assertEquals("dato", util.getFeignData(entity));
		assertEquals("dato", util.getFeignDataObject(entity));
		// A null entity and an entity with no body both yield null instead of throwing.
		assertNull(util.getFeignData(null));
		assertNull(util.getFeignDataObject(ResponseEntity.ok().build()));
	}

}
