/*
 * Declares the HTTP endpoints of a reactive CRUD resource (create, read, page, options, list,
 * update and delete) with their path, query and body bindings, leaving the handling to
 * implementing controllers.
 */
package com.zalvelio.core.reactive.controllers;

import com.zalvelio.core.models.Option;
import com.zalvelio.core.models.Request;
import com.zalvelio.core.models.Response;
import com.zalvelio.core.models.dtos.BaseDTO;
import com.zalvelio.core.models.pages.Filtro;

import jakarta.validation.Valid;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.http.ResponseEntity;
import org.springframework.http.server.reactive.ServerHttpRequest;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

import reactor.core.publisher.Mono;

/**
 * Interfaz para el controlador del CRUD con endpoints base
 *
 */
public interface ReactiveCRUDController<T extends BaseDTO, I, O, F extends Filtro> {
  @PostMapping
  Mono<ResponseEntity<Response<T>>> create(ServerHttpRequest request, @Valid @RequestBody Request<T> body);

  /**
   * Spring prefers literal path segments over a variable, so GET /page and GET /options reach
   * their own methods rather than this one with id "page".
   */
  @GetMapping("/{id}")
  Mono<ResponseEntity<Response<T>>> read(
      ServerHttpRequest request,
      @PathVariable(name = "id", required = true) I id);

  /**
   * The filter is bound from request parameters; includeInactive defaults to false when absent.
   */
  @GetMapping("/page")
  Mono<ResponseEntity<Response<Page<T>>>> page(
      ServerHttpRequest request,
      @ModelAttribute F filtro,
      @RequestParam(name = "includeInactive", required = false, defaultValue = "false") Boolean includeInactive);

  @GetMapping("/options")
  Mono<ResponseEntity<Response<List<Option<O>>>>> options(
      ServerHttpRequest request,
      @ModelAttribute F filtro,
      @RequestParam(name = "includeInactive", required = false, defaultValue = "false") Boolean includeInactive);

  /**
   * Same path as create but for GET, returning the unpaged list.
   */
  @GetMapping
  Mono<ResponseEntity<Response<List<T>>>> list(
      ServerHttpRequest request,
      @ModelAttribute F filtro,
      @RequestParam(name = "includeInactive", required = false, defaultValue = "false") Boolean includeInactive);

  @PutMapping("/{id}")
  Mono<ResponseEntity<Response<T>>> update(
      ServerHttpRequest request,
      @PathVariable(name = "id", required = true) I id,
      @Valid @RequestBody Request<T> body);

  /**
   * isLogical defaults to true, so a plain DELETE asks for a logical delete unless the client
   * sends isLogical=false.
   */
  @DeleteMapping("/{id}")
  Mono<ResponseEntity<Response<T>>> delete(
      ServerHttpRequest request,
      @PathVariable(name = "id", required = true) I id,
      @RequestParam(name = "isLogical", required = false, defaultValue = "true") Boolean isLogical);
}
