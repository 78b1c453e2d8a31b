/*
 * The reactive repository of the catalogos, created by Spring Data.
 */
package com.zalvelio.example;

import org.springframework.data.mongodb.repository.ReactiveMongoRepository;

public interface CatalogoRepository extends ReactiveMongoRepository<CatalogoDocument, String> {

}
