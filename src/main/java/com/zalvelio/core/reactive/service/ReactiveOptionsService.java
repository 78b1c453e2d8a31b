/*
 * Builds selection options from documents. options runs the implementer's findOptions query and
 * turns each document into an Option by reading three named properties reflectively. It can put a
 * default option first, then passes the list through the afterOptions hook. The column getters
 * choose which properties supply the label, value and active flag. Reflection failures become a
 * GlobalException built from ErrorResponseEnum.OPTIONS.
 */
package com.zalvelio.core.reactive.service;

import com.zalvelio.core.documents.BaseDocument;
import com.zalvelio.core.enumerations.ErrorResponseEnum;
import com.zalvelio.core.exceptions.GlobalException;
import com.zalvelio.core.models.Option;
import com.zalvelio.core.models.dtos.BaseDTO;
import com.zalvelio.core.models.pages.Filtro;
import com.zalvelio.core.mongo.utils.MongoUtils;
import com.zalvelio.core.utilities.BeanUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;

import reactor.core.publisher.Mono;

public interface ReactiveOptionsService<T extends BaseDTO, I, E extends BaseDocument, O, F extends Filtro>
                extends ReactiveBaseService<T, I, E>, MongoUtils, BeanUtil {

        /**
         * The id property is cast to this class to become the option's value, and a mismatch
         * throws ClassCastException inside createOption.
         */
        Class<O> type();

        Logger logger();

        Mono<List<E>> findOptions(F filtro, Boolean byAdmin);

        default Mono<List<Option<O>>> options(F filtro, Boolean byAdmin) {
                // A query that completes without a list fails with a 404 GlobalException. An empty
                // list is not an error and yields only the default option, if one is configured.
                return findOptions(filtro, byAdmin)
                                .switchIfEmpty(Mono.error(new GlobalException("404", "No se encontraron resultados")))
                                .flatMap(items -> {
                                        // toOptionList declares a checked exception, so it is
                                        // caught here and re-emitted as an error signal.
                                        try {
                                                return Mono.just(this.toOptionList(items));
                                        } catch (GlobalException e) {
                                                return Mono.error(e);
                                        }
                                })
                                .flatMap(this::afterOptions)
                                .doOnError(e -> logger().error(e.getMessage()));
        }

        default List<Option<O>> toOptionList(List<E> list) throws GlobalException {
                List<Option<O>> options = new ArrayList<>();
                if (configureDefaultOption()) {
                        options.add(getDefaultOption());
                }
                // An exception from any single element aborts the whole list, and its message is
                // appended to the OPTIONS message.
                try {
                        for (E element : list) {
                                options.add(createOption(element));
                        }
                        return options;

                } catch (Exception e) {
                        throw new GlobalException(
                                        ErrorResponseEnum.OPTIONS.getCodigo(),
                                        ErrorResponseEnum.OPTIONS.getMensaje() + e.getMessage(),
                                        e);

                }
        }

        /**
         * Returning true makes toOptionList put getDefaultOption ahead of the document options.
         */
        default boolean configureDefaultOption() {
                return false;
        }

        /**
         * This entry carries a null value instead of an id and is always marked active.
         */
        default Option<O> getDefaultOption() {
                Option<O> opcion = new Option<>();
                opcion.setValue(null);
                opcion.setLabel("Limpiar campo...");
                opcion.setActive(true);
                return opcion;
        }

        default String getColumnName() {
                return "nombre";
        }

        default String getColumnId() {
                return "id";
        }

        default String getColumnActive() {
                return "activo";
        }

        default Option<O> createOption(E t) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
                Option<O> option = new Option<>();
                // A comma-separated column name joins several fields with single spaces. For
                // example, "nombre,apellido" with values "A" and "B" gives "A B". Entries are not
                // trimmed, and a field that can't be read as a String fails the whole option.
                if (getColumnName().contains(",")) {
                        String[] columnsName = getColumnName().split(",");
                        String labels = Arrays.stream(columnsName).map(
                                        entry -> {
                                                try {
                                                        Object value = getPropertyValue(t, entry);
                                                        // A null field still adds an empty string, so the
                                                        // separating space stays: "A " for a null second
                                                        // field.
                                                        return null == value ? "" : (String) value;
                                                } catch (Exception e) {
                                                        // The stream lambda can't throw checked exceptions,
                                                        // so reflection errors are wrapped unchecked, and
                                                        // toOptionList still catches them.
                                                        throw new IllegalStateException(e);
                                                }
                                        }).collect(Collectors.joining(" "));
                        option.setLabel(labels);
                } else
                        option.setLabel((String) getPropertyValue(t, getColumnName()));

                // The id property must be an instance of type() or null, because Class.cast passes
                // null through and throws on any other type.
                option.setValue(type().cast(getPropertyValue(t, getColumnId())));
                // The active property must be a Boolean or null, and any other type throws
                // ClassCastException.
                option.setActive((Boolean) getPropertyValue(t, getColumnActive()));
                return option;
        }

        // Hooks should always return Mono
        default Mono<List<Option<O>>> afterOptions(List<Option<O>> input) {
                logger().trace("afterOptions, Doesn't have custom implementation");
                return Mono.just(input);
        }

}
