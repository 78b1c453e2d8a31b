#!/usr/bin/env bash
# Starts the catalogos example with its stand-ins: mongo-java-server's InMemoryMongoServer on
# localhost:27017 and the sign-in stand-in (stubs/IssuerStandIn.java) on localhost:8180, then the
# example itself on localhost:8080. Extra arguments go to the example, e.g.
# --spring.main.sources=com.zalvelio.core.security.ApplicationNoSecurityConfig to run it open.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q exec:java -Dexec.mainClass=de.bwaldvogel.mongo.InMemoryMongoServer -Dexec.classpathScope=test &
mongo=$!
java stubs/IssuerStandIn.java 8180 &
issuer=$!
trap 'kill $mongo $issuer 2>/dev/null' EXIT
for port in 27017 8180; do
	for _ in $(seq 120); do
		(exec 3<>"/dev/tcp/localhost/$port") 2>/dev/null && break
		sleep 1
	done
done
mvn -B spring-boot:test-run ${1:+"-Dspring-boot.run.arguments=$*"}
