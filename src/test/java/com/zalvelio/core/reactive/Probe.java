/*
 * Adds two endpoints, for the tests only, to the application under test: one admitting only the
 * admin role, one checking a Request body.
 */
package com.zalvelio.core.reactive;

import com.zalvelio.core.models.Request;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Mono;

/** Endpoints of the tests alone: one for admins, one validating its Request. */
@RestController
class Probe {

	/**
	 * A blank or missing nombre fails validation with this message.
	 */
	record Nombre(@NotBlank(message = "nombre es obligatorio") String nombre) { }

	/**
	 * Spring's hasRole matches an authority named ROLE_admin.
	 */
	@GetMapping("/probe/admin")
	@PreAuthorize("hasRole('admin')")
	Mono<String> admin() {
		return Mono.just("admin");
	}

	@PostMapping("/probe/valid")
	Mono<String> valid(@Valid @RequestBody Request<Nombre> body) {
		// Runs only after @Valid has passed, so nombre here is never blank.
		return Mono.just(body.getData().nombre());
	}

}
