/*
 * Bundles the emptiness, JSON and bean-property helpers into one mixin, and adds a logger and
 * unwrapping of Response bodies returned inside a ResponseEntity.
 */
package com.zalvelio.core.services;

import com.zalvelio.core.exceptions.GlobalException;
import com.zalvelio.core.models.Response;
import com.zalvelio.core.utilities.BeanUtil;
import com.zalvelio.core.utilities.EmptyValidatorUtil;
import com.zalvelio.core.utilities.JsonUtilGson;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;

public interface CommonElementsService extends EmptyValidatorUtil, JsonUtilGson, BeanUtil {

	default Logger getLogger() {
		// Uses the runtime class, so log lines carry the implementing class's name.
		return LoggerFactory.getLogger(getClass());
	}

	default <D> D getFeignData(ResponseEntity<Response<D>> input) throws GlobalException {

		// A null entity or a null body yields null rather than an exception; both getters behave
		// identically.
		if (null != input) {
			Response<D> body = input.getBody();
			if (null != body) {
				return body.getData();
			}
		}

		return null;
	}

	default <O> O getFeignDataObject(ResponseEntity<Response<O>> input) throws GlobalException {

		if (null != input) {
			Response<O> body = input.getBody();
			if (null != body) {
				return body.getData();
			}
		}

		return null;
	}

		
}
