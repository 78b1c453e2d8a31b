package com.zalvelio.core.reactive;

import com.zalvelio.example.ExampleApplication;
import com.zalvelio.stubs.IssuerStandIn;

import de.bwaldvogel.mongo.InMemoryMongoServer;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.reactive.server.WebTestClient;

/** The example as application.properties loads it: ApplicationSecurityConfig against the issuer stand-in. */
@SpringBootTest(classes = { ExampleApplication.class, Probe.class }, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class CatalogosSecuredTest {

	static IssuerStandIn issuer;

	@DynamicPropertySource
	static void servers(DynamicPropertyRegistry registry) throws Exception {
		issuer = IssuerStandIn.start(0);
		registry.add("security.oauth2.resource.jwkSetUri", issuer::issuer);
		// Starts an in-memory Mongo server and points the catalogos database at it.
		registry.add("spring.data.mongodb.uri", () -> new InMemoryMongoServer().bindAndGetConnectionString() + "/catalogos");
	}

	@AfterAll
	static void stop() {
		// Runs once after all tests in the class.
		issuer.stop();
	}

	@Autowired
	WebTestClient client;

	// The query goes into the URL as given, so values must already be URL-encoded.
	String token(String query) {
		return WebTestClient.bindToServer().baseUrl(issuer.issuer()).build().get().uri("/token?" + query)
				.exchange().expectStatus().isOk().expectBody(String.class).returnResult().getResponseBody();
	}

	@Test
	void requestsWithoutTokenAre401AndTheTokenUserFillsCreatedBy() {
		client.get().uri("/catalogos").exchange().expectStatus().isUnauthorized();
		client.post().uri("/catalogos").headers(h -> h.setBearerAuth(token("preferred_username=ana&name=Ana")))
				.bodyValue(Map.of("data", Map.of("nombre", "Peña")))
				.exchange().expectStatus().isCreated()
				.expectBody().jsonPath("$.data.createdBy").isEqualTo("ana");
	}

	@Test
	void realmRolesReachMethodSecurity() {
		// roles=admin becomes realm_access.roles, which the test expects to satisfy
		// hasRole('admin').
		client.get().uri("/probe/admin").headers(h -> h.setBearerAuth(token("preferred_username=ana&roles=admin")))
				.exchange().expectStatus().isOk();
		client.get().uri("/probe/admin").headers(h -> h.setBearerAuth(token("preferred_username=ana&roles=user")))
				.exchange().expectStatus().isForbidden();
		// Without a roles parameter the token carries an empty realm_access.roles list.
		client.get().uri("/probe/admin").headers(h -> h.setBearerAuth(token("preferred_username=ana")))
				.exchange().expectStatus().isForbidden();
	}

}
