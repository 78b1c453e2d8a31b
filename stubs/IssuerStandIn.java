/*
 * Stand-in for the sign-in server (an OpenID issuer such as Keycloak): it is not that server, only
 * enough of one for ApplicationSecurityConfig to start and check tokens. JDK only; run it with
 * `java stubs/IssuerStandIn.java [port]` (default 8180), or start it from the tests.
 * - It makes an RSA key pair when it starts.
 * - GET /.well-known/openid-configuration answers its issuer, http://localhost:<port>, and jwks_uri.
 * - GET /jwks answers the public key as a JWK set.
 * - GET /token?preferred_username=ana&name=...&roles=admin,user&groups=a,b answers, as plain text,
 *   an RS256 JWT signed with that key: iss, iat, exp, each other parameter as a claim, roles under
 *   realm_access.roles and groups as a list.
 */
package com.zalvelio.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class IssuerStandIn {

	private static final String KEY_ID = "stand-in";

	private final HttpServer server;
	private final KeyPair keyPair;
	private final String issuer;

	private IssuerStandIn(int port) throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		keyPair = generator.generateKeyPair();
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		issuer = "http://localhost:" + server.getAddress().getPort();
		route("/.well-known/openid-configuration", query -> json(Map.of("issuer", issuer, "jwks_uri", issuer + "/jwks")));
		route("/jwks", query -> jwks());
		route("/token", this::token);
		server.start();
	}

	/** Starts the stand-in on the port, 0 for a free one. */
	public static IssuerStandIn start(int port) throws Exception {
		return new IssuerStandIn(port);
	}

	public String issuer() {
		return issuer;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		IssuerStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 8180);
		System.out.println("Issuer stand-in at " + standIn.issuer());
	}

	private void route(String path, Function<Map<String, String>, String> answer) {
		server.createContext(path, exchange -> {
			try (exchange) {
				byte[] body = answer.apply(query(exchange)).getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().add("Content-Type", path.equals("/token") ? "text/plain" : "application/json");
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			} catch (IOException | RuntimeException e) {
				e.printStackTrace();
			}
		});
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> query = new LinkedHashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] parts = pair.split("=", 2);
				query.put(decode(parts[0]), parts.length > 1 ? decode(parts[1]) : "");
			}
		}
		return query;
	}

	private static String decode(String text) {
		return URLDecoder.decode(text, StandardCharsets.UTF_8);
	}

	private String jwks() {
		RSAPublicKey key = (RSAPublicKey) keyPair.getPublic();
		Map<String, Object> jwk = new LinkedHashMap<>();
		jwk.put("kty", "RSA");
		jwk.put("kid", KEY_ID);
		jwk.put("use", "sig");
		jwk.put("alg", "RS256");
		jwk.put("n", base64(unsigned(key.getModulus())));
		jwk.put("e", base64(unsigned(key.getPublicExponent())));
		return json(Map.of("keys", List.of(jwk)));
	}

	private String token(Map<String, String> query) {
		long now = System.currentTimeMillis() / 1000;
		Map<String, Object> claims = new LinkedHashMap<>();
		claims.put("iss", issuer);
		claims.put("iat", now);
		claims.put("exp", now + 3600);
		List<String> roles = List.of();
		for (Map.Entry<String, String> parameter : query.entrySet()) {
			List<String> values = parameter.getValue().isEmpty() ? List.of() : List.of(parameter.getValue().split(","));
			switch (parameter.getKey()) {
				case "roles" -> roles = values;
				case "groups" -> claims.put("groups", values);
				default -> claims.put(parameter.getKey(), parameter.getValue());
			}
		}
		claims.put("realm_access", Map.of("roles", roles));
		String content = base64(json(Map.of("alg", "RS256", "typ", "JWT", "kid", KEY_ID)).getBytes(StandardCharsets.UTF_8))
				+ "." + base64(json(claims).getBytes(StandardCharsets.UTF_8));
		try {
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initSign(keyPair.getPrivate());
			signature.update(content.getBytes(StandardCharsets.US_ASCII));
			return content + "." + base64(signature.sign());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] unsigned(BigInteger value) {
		byte[] bytes = value.toByteArray();
		return bytes[0] == 0 ? java.util.Arrays.copyOfRange(bytes, 1, bytes.length) : bytes;
	}

	private static String base64(byte[] bytes) {
		return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
	}

	/** Writes maps, lists, numbers and strings as JSON. */
	private static String json(Object value) {
		if (value instanceof Map<?, ?> map) {
			List<String> members = new ArrayList<>();
			map.forEach((key, member) -> members.add(json(key) + ":" + json(member)));
			return "{" + String.join(",", members) + "}";
		}
		if (value instanceof List<?> list) {
			return "[" + String.join(",", list.stream().map(IssuerStandIn::json).toList()) + "]";
		}
		if (value instanceof Number) {
			return value.toString();
		}
		StringBuilder text = new StringBuilder("\"");
		for (char c : value.toString().toCharArray()) {
			text.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		}
		return text.append('"').toString();
	}

}
