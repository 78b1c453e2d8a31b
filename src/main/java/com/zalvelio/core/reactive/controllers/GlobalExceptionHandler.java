/*
 * Turns errors escaping WebFlux controllers into JSON replies built from Response with a data map,
 * and logs each one under a fresh request id. Runtime errors become 500, except input-validation
 * failures, which become 400 with their messages listed; GlobalException, which
 * ReactiveBaseCRUDController.errorResponse builds around a service error, always becomes 400
 * carrying its own message and code.
 */
package com.zalvelio.core.reactive.controllers;

import com.zalvelio.core.exceptions.GlobalException;
import com.zalvelio.core.models.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.validation.ObjectError;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.support.WebExchangeBindException;

import reactor.core.publisher.Mono;

@ControllerAdvice
public class GlobalExceptionHandler {
  /**
   * Keys shared by both handlers, so clients read the same data fields from every error reply.
   */
  private static final String ERROR = "error";
  private static final String CODE = "code";
  private static final String MESSAGE = "message";
  private static final String DEFAULT_ERROR_MESSAGE = "Error inesperado en el servidor";
  private static Logger logger = LoggerFactory.getLogger(GlobalExceptionHandler.class);

  @ExceptionHandler(RuntimeException.class)
  public Mono<ResponseEntity<Response<Map<String, Object>>>> handleRuntimeException(RuntimeException ex) {
    // A denial of method security goes on to Spring Security, which answers it with 403.
    if (ex instanceof AccessDeniedException) {
      return Mono.error(ex);
    }
    // A new random id per error; it goes into the reply's data and into every log line of this
    // call, linking the two.
    String requestId = UUID.randomUUID().toString();
    logger.error("[{}] Error RuntimeException: {}", requestId, ex.getMessage());
    Map<String, Object> data = new HashMap<>();
    data.put("requestId", requestId);
    data.put(ERROR, "Error al ejecutar el servicio");
    data.put(CODE, "500");
    data.put(MESSAGE, DEFAULT_ERROR_MESSAGE);
    ResponseEntity<Response<Map<String, Object>>> response = ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
        .body(new Response<>(ex.getMessage(), "500", data));
    // The data map is the same object held by the 500 body, so these puts change it; the reply is
    // then rebuilt as 400, with message holding the list of each validation error's default
    // message.
    if (ex instanceof WebExchangeBindException webExchangeBindException) {
      List<String> errors = webExchangeBindException.getAllErrors()
          .stream()
          .map(ObjectError::getDefaultMessage)
          .toList();
      data.put(ERROR, "Error en la validacion de entrada");
      data.put(CODE, "400");
      data.put(MESSAGE, errors);
      response = ResponseEntity.status(HttpStatus.BAD_REQUEST)
          .body(new Response<>("Error en la validacion de entrada", "400", data));
    }
    // The exception is the extra last argument, so SLF4J logs its stack trace after filling the
    // two placeholders.
    logger.error("[{}] Error RuntimeException: {}", requestId, data, ex);
    return Mono.just(response);
  }

  @ExceptionHandler(GlobalException.class)
  public Mono<ResponseEntity<Response<Map<String, Object>>>> handleGlobalException(GlobalException ex) {
    String requestId = UUID.randomUUID().toString();
    logger.error("[{}] Error GlobalException: {}", requestId, ex.getMessage());
    Map<String, Object> data = new HashMap<>();
    data.put("requestId", requestId);
    // With no cause, the instanceof test fails and ex.getCause().getMessage() below throws; the
    // catch then overwrites the fields from ex itself.
    try {
      // A nested GlobalException, such as one a service threw before errorResponse wrapped it,
      // supplies the code and message shown in data.
      if (ex.getCause() instanceof GlobalException ge) {
        data.put(ERROR, "GlobalException");
        data.put(CODE, ge.getCode());
        data.put(MESSAGE, ge.getMessage());
      } else {
        data.put(ERROR, DEFAULT_ERROR_MESSAGE);
        data.put(CODE, "500");
        data.put(MESSAGE, DEFAULT_ERROR_MESSAGE);
        logger.error("[{}] Error inesperado en el servidor: {}", requestId, ex.getCause().getMessage());
      }
    } catch (Exception e) {
      data.put(ERROR, "GlobalException");
      data.put(CODE, ex.getCode());
      data.put(MESSAGE, ex.getMessage());
    }
    logger.error("[{}] Error GlobalException: {}", requestId, data);
    // Status is 400 in every branch; only the data fields differ.
    return Mono.just(ResponseEntity.status(HttpStatus.BAD_REQUEST)
        .body(new Response<>(ex.getMessage(), ex.getCode(), data)));

  }

}
