/*
 * Serializes objects through Jackson, either to pretty-printed or compact JSON text, or directly
 * to a JsonNode tree. Each call builds a fresh ObjectMapper with default settings, so no module or
 * configuration is shared between calls.
 */
package com.zalvelio.core.utilities;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

public interface JsonUtilJackson {

	default String toJsonStringFormat(final Object object) throws JsonProcessingException {

		ObjectMapper mapper = new ObjectMapper();
		return mapper.writerWithDefaultPrettyPrinter().writeValueAsString(object);
	}

	default String toJsonString(final Object object) throws JsonProcessingException {

		ObjectMapper mapper = new ObjectMapper();
		return mapper.writeValueAsString(object);
	}

	default JsonNode toJson(final Object object) {

		ObjectMapper mapper = new ObjectMapper();
		return mapper.convertValue(object, JsonNode.class);
	}

}
