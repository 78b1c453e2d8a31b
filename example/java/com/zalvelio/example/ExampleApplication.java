/*
 * A small "catalogos" service built on the library, doing the part of its caller: the document, the
 * mapper, the repository, the service and the controller. The library's package is not scanned;
 * spring.main.sources names the security configuration that it loads.
 */
package com.zalvelio.example;

import com.zalvelio.core.reactive.controllers.GlobalExceptionHandler;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Import;

@SpringBootApplication
@Import(GlobalExceptionHandler.class)
public class ExampleApplication {

	public static void main(String[] args) {
		SpringApplication.run(ExampleApplication.class, args);
	}

}
