package com.zalvelio.core.mongo.service;

import com.zalvelio.core.documents.BaseDocument;
import com.zalvelio.core.enumerations.ErrorResponseEnum;
import com.zalvelio.core.exceptions.GlobalException;
import com.zalvelio.core.mappers.BaseMapper;
import com.zalvelio.core.models.Option;
import com.zalvelio.core.models.dtos.BaseDTO;
import com.zalvelio.core.models.pages.Filtro;
import com.zalvelio.core.mongo.utils.MongoUtils;
import com.zalvelio.core.services.CommonElementsService;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.CriteriaDefinition;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.TextCriteria;
import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = true, transactionManager = "mongoTransactionManager")
public interface MongoOptionServiceV2<D extends BaseDTO, T, F extends Filtro, E extends BaseDocument> extends CommonElementsService, MongoUtils {

    /**
     * Getter de clase de documento
     * @return
     */
    Class<E> getClazz();

    /**
     * Leer como es el campo de descripcion
     *
     * @return
     */
    default String getColumnName() {
        return "nombre";
    }


    /**
     * Leer como es el campo de id
     *
     * @return
     */
    default String getColumnId() {
        return "id";
    }

    /**
     * Obtener columna de activo
     *
     * @return
     */
    default String getColumnActive() {
        return "activo";
    }

    /**
     * LLenar con el valor si se filtrará solo por activos.
     *
     * @return
     */
    default Boolean getFilterByActive() {
        return false;
    }

    /**
     * Getter de mongoTemplate
     *
     * @return
     */
    MongoTemplate getMongoTemplate();

    /**
     * Getter de BaseMapper
     *
     * @return
     */
    BaseMapper<D, E> getMapperService();

    /**
     * Subtypes can override this to change the mapping; both option flows go through it.
     */
    default List<D> parser(List<E> document) {
        return getMapperService().documentListToDtoList(document);
    }

    /**
     * Este indica si se añadirá la opcion por defecto
     *
     * @return
     */
    default boolean configureDefaultOption() {
        return false;
    }

    /**
     * Opción por defecto
     *
     * @return
     */
    default Option<T> getDefaultOption() {
        Option<T> opcion = new Option<>();
        opcion.setValue(null);
        opcion.setLabel("Limpiar campo...");
        opcion.setActive(true);
        return opcion;
    }


    /**
     * Este método se ejecuta antes de realizar la consulta principal
     *
     * @throws GlobalException
     */
    default void beforeOptions() throws GlobalException {
        getLogger().trace("beforeOptions, Sin implementar aun");
    }


    /**
     * This is the main query for optionsByFilter, not just a hook, so an override has to return
     * the documents itself.
     */
    default List<E> beforeOptions(F filtro) throws GlobalException {
        getLogger().trace("beforeOptions, Sin implementar aun");
        return getMongoTemplate().find(prepareQuery(customConstraints(filtro), filtro), getClazz());

    }


    /**
     * Este método se ejecuta despues de realizar la consulta principal, permite modificar los options antes de ser enviados.
     *
     * @param input
     * @return
     * @throws GlobalException
     */
    default List<Option<T>> afterOptions(List<Option<T>> input) throws GlobalException {
        return input;
    }

    /**
     * Realiza y retorna las opciones de todos los documentos
     *
     * @return
     * @throws GlobalException
     */
    default List<Option<T>> options() throws GlobalException {
        // Only the hook's side effects matter here; options() always loads the whole collection
        // and ignores getFilterByActive.
        beforeOptions();
        List<E> all = getMongoTemplate().findAll(getClazz());
        List<D> data = parser(all);
        List<Option<T>> options = createOptionsList(data);
        options = afterOptions(options);
        return options;
    }

    /**
     * Realiza y retorna las opciones de los documentos que cumplen el filtro
     *
     * @return
     * @throws GlobalException
     */
    default List<Option<T>> optionsByFilter(F filter) throws GlobalException {
        List<E> data = beforeOptions(filter);
        List<Option<T>> options = createOptionsList(parser(data));
        options = afterOptions(options);
        return options;
    }


    /**
     * Este método espera la información ya consultada desde la base de datos y prepara la lista de opciones, ademas añade el valor por defecto si lo encuentra
     *
     * @param data
     * @return
     * @throws GlobalException
     */
    default List<Option<T>> createOptionsList(final Iterable<D> data) throws GlobalException {

        List<Option<T>> options = new ArrayList<>();

        // The default option goes first and is kept out of the active filter and the sort, so it
        // always stays at the top.
        if (configureDefaultOption()) {
            options.add(getDefaultOption());
        }
        try {
            List<Option<T>> optionsLocal = new ArrayList<>();
            for (D element : data) {
                optionsLocal.add(createOption(element));
            }
            // The active filter runs again in memory after the query; an option whose active value
            // is null is dropped, just like an inactive one.
            if (getFilterByActive() != null && getFilterByActive()) {
                optionsLocal = optionsLocal.stream().filter(opcion -> opcion.getActive() != null && opcion.getActive()).collect(Collectors.toList());
            }
            if (orderByLabel()) {
                // This sort fails on a null label, and the failure is wrapped in a GlobalException
                // below.
                Comparator<Option<T>> comparedByLabel = Comparator.comparing(Option::getLabel);
                optionsLocal.sort(comparedByLabel);
            }
            options.addAll(optionsLocal);
            return options;
        } catch (Exception e) {
            // Every failure, including reflection errors from createOption, is reported as the
            // OPTIONS error with the cause message appended.
            throw new GlobalException(ErrorResponseEnum.OPTIONS.getCodigo(), ErrorResponseEnum.OPTIONS.getMensaje() + e.getMessage());
        }

    }

    default boolean orderByLabel() {
        return false;
    }


    /**
     * Crea la opción
     *
     * @param element
     * @return
     */
    default Option<T> createOption(D element) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Option<T> option = new Option<>();
        // A comma-separated column name builds the label from several fields joined by spaces:
        // "nombre,apellido" gives "Ana Ruiz", and a null field becomes an empty string.
        if (getColumnName().contains(",")) {
            String[] columnsName = getColumnName().split(",");
            String labels = Arrays.stream(columnsName).map(entry -> {
                        try {
                            return (getPropertyValue(element, entry) == null ? "" : (String) getPropertyValue(element, entry));
                        } catch (Exception e) {
                            // When a field cannot be read, the option fails, and
                            // createOptionsList reports it as the OPTIONS error.
                            throw new IllegalStateException(e);
                        }
                    }
            ).collect(Collectors.joining(" "));
            option.setLabel(labels);
        } else {
            option.setLabel((String) getPropertyValue(element, getColumnName()));
        }
        // These casts are not checked, so a field whose type does not match fails later at the
        // point where it is used; a non-Boolean active field fails right here.
        option.setValue((T) getPropertyValue(element, getColumnId()));
        option.setActive((Boolean) getPropertyValue(element, getColumnActive()));
        return option;
    }

    /**
     * Especificamos la consulta sobre la cual se realizará la consulta
     *
     * @return Query
     */
    default Query prepareQuery(final List<CriteriaDefinition> constraints, F filtro) {
        Query query = new Query();
        Criteria criteria = new Criteria();
        if (Boolean.TRUE.equals(getFilterByActive())) {
            // This always filters on the literal field "activo", not on getColumnActive(), and it
            // adds to the caller's list, which must therefore be mutable.
            constraints.add(Criteria.where("activo").is(true));
        }
        List<TextCriteria> textCriteria = constraints.stream()
                .filter(TextCriteria.class::isInstance)
                .map(TextCriteria.class::cast)
                .toList();
        if (!textCriteria.isEmpty()) {
            textCriteria.stream().forEach(query::addCriteria);
        }
        List<Criteria> criterias = constraints.stream()
                .filter(Criteria.class::isInstance)
                .map(Criteria.class::cast)
                .toList();
        if (!criterias.isEmpty()) {
            // All plain criteria are combined under a single $and, which avoids the error Query
            // raises when two criteria use the same key.
            criteria.andOperator(criterias.toArray(new Criteria[criterias.size()]));
            query.addCriteria(criteria);
        }
        return query;
    }

    /**
     * retorna las restricciones, para agregar a la consulta
     *
     * @param filtros
     * @return
     */
    default List<CriteriaDefinition> customConstraints(F filtros) {
        if (filtros != null) {
            getLogger().debug("Revise implementacion de filtros");
        }
        return new ArrayList<>();
    }

}
