/*
 * Serves paged lists of DTOs from a Mongo collection in two ways. page runs a find query and a
 * separate count, while aggregationPage runs a single aggregation whose facet returns the page
 * rows and the total together. Both call beforePage first and build their filter from
 * customConstraints, adding activo equal to true when filterActivo is set. They then map documents
 * to DTOs through the mapper and return the result through afterPage. Implementors supply the
 * document class, the MongoTemplate and the mapper, and may override customConstraints and
 * buildStages to shape the query.
 */
package com.zalvelio.core.mongo.service;

import com.zalvelio.core.documents.BaseDocument;
import com.zalvelio.core.exceptions.GlobalException;
import com.zalvelio.core.mappers.BaseMapper;
import com.zalvelio.core.models.dtos.AggregationPageResult;
import com.zalvelio.core.models.dtos.BaseDTO;
import com.zalvelio.core.models.pages.Filtro;
import com.zalvelio.core.mongo.utils.MongoUtils;
import com.zalvelio.core.services.CommonElementsService;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOperation;
import org.springframework.data.mongodb.core.aggregation.AggregationPipeline;
import org.springframework.data.mongodb.core.aggregation.LimitOperation;
import org.springframework.data.mongodb.core.aggregation.MatchOperation;
import org.springframework.data.mongodb.core.aggregation.SkipOperation;
import org.springframework.data.mongodb.core.aggregation.UnwindOperation;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.CriteriaDefinition;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.TextCriteria;
import org.springframework.data.support.PageableExecutionUtils;

/**
 * D is the returned DTO type, F the filter that carries paging and sorting, and E the stored
 * document type.
 */
public interface MongoPageService<D extends BaseDTO, F extends Filtro, E extends BaseDocument> extends CommonElementsService, MongoUtils {

    /**
     * Getter de clase de documento
     * @return
     */
    Class<E> getClazz();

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
     * Both paging paths convert their document list here, in one call to the mapper.
     */
    default List<D> parser(List<E> document) {
        return getMapperService().documentListToDtoList(document);
    }

    /**
     * Este método se ejecuta antes de realizar la consulta principal
     *
     * @param filtro
     * @return
     * @throws GlobalException
     */
    default F beforePage(F filtro) throws GlobalException {
        getLogger().trace("beforePage, Sin implementar aun");
        return filtro;
    }

    /**
     * Este método se ejecuta despues de realizar la consulta principal, esto permite modificar los elementos antes de responder.
     *
     * @param page
     * @param filtro
     * @return
     * @throws GlobalException
     */
    default Page<D> afterPage(Page<D> page, F filtro) throws GlobalException {
        getLogger().trace("afterPage, Sin implementar aun");
        return page;
    }

    /**
     * When true, prepareQuery and preparePipeline both append a match on activo equal to true to
     * the constraints.
     */
    default boolean filterActivo() {
        return false;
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
        // A new mutable list is returned on each call because callers append to it; an override
        // returning an immutable list would throw when filterActivo is true.
        return new ArrayList<>();
    }

    /**
     * Returned stages run after the filter match and before sort and paging, so they act on every
     * matched document; the default adds none.
     */
    default List<AggregationOperation> buildStages(F filtros) {
        if (filtros != null) {
            getLogger().debug("Revise implementacion de filtros");
        }
        return new ArrayList<>();
    }

    /**
     * Especificamos el pipeline de agregación sobre el cual se realizará la consulta
     *
     * @return AggregationPipeline
     */
    default AggregationPipeline preparePipeline(F filtros) {
        // The stages are built in this order: text match, criteria match, custom stages, sort,
        // facet, unwind.
        AggregationPipeline aggregationPipeline = new AggregationPipeline();
        List<CriteriaDefinition> criteriaDefinitions = customConstraints(filtros);
        if (filterActivo()) {
            criteriaDefinitions.add(Criteria.where("activo").is(true));
        }


        // Only the first TextCriteria is kept, and it goes in as the first stage, where MongoDB
        // requires a $text match to be.
        Optional<TextCriteria> textCriteriaOptional = criteriaDefinitions.stream()
                .filter(TextCriteria.class::isInstance)
                .map(TextCriteria.class::cast)
                .findFirst();

        if (textCriteriaOptional.isPresent()) {
            MatchOperation textOperation = Aggregation.match(textCriteriaOptional.get());
            aggregationPipeline.add(textOperation);
        }

        // Every plain Criteria is joined under a single $and in the next match.
        Criteria[] array = criteriaDefinitions.stream()
                .filter(Criteria.class::isInstance)
                .map(Criteria.class::cast)
                .toArray(Criteria[]::new);

        // This match is always added; when no Criteria were collected it is empty, so it matches
        // every document in that case.
        MatchOperation matchOperation = Aggregation.match(array.length == 0 ? new Criteria() : new Criteria().andOperator(array));
        aggregationPipeline.add(matchOperation);
        List<AggregationOperation> aggregationOperationsFirst = buildStages(filtros);

        aggregationOperationsFirst.forEach(aggregationPipeline::add);

        // Sort direction and column come from the filter, so filtros must be non-null here even
        // though customConstraints accepts null.
        aggregationPipeline.add(
                Aggregation.sort(filtros.getMethodSort(), filtros.getColumnOrder())
        );


        // Pageable's offset is page number times page size; page 2 with size 10 skips 20 documents
        // and then takes 10.
        SkipOperation skipOperation = Aggregation.skip(filtros.getPageable().getOffset());
        LimitOperation limitOperation = Aggregation.limit(filtros.getPageable().getPageSize());
        // The facet feeds the same sorted input to two branches: metadata counts all matched
        // documents into total, and dataList holds only the requested slice.
        aggregationPipeline.add(
                Aggregation.facet(Aggregation.count().as("total")).as("metadata")
                        .and(skipOperation, limitOperation).as("dataList")
        );


        // Keeping empty arrays leaves one result row even when nothing matches, so the
        // metadata-less row still reaches the caller.
        UnwindOperation unwindOperation = Aggregation.unwind("metadata", true);
        aggregationPipeline.add(unwindOperation);

        return aggregationPipeline;
    }

    /**
     * Especificamos la consulta sobre la cual se realizará la consulta
     *
     * @param constraints
     * @param countQuery
     * @param filtro
     * @return
     */
    default Query prepareQuery(final List<CriteriaDefinition> constraints, final Boolean countQuery, F filtro) {
        // Constraints are handled as in preparePipeline, except that every TextCriteria is added
        // here, not only the first.
        Query query = new Query();
        Criteria criteria = new Criteria();
        if (filterActivo()) {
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
            criteria.andOperator(criterias.toArray(new Criteria[criterias.size()]));
            query.addCriteria(criteria);
        }
        // The pageable's skip, limit and sort apply only when countQuery is exactly FALSE; a null
        // countQuery is treated like a count query.
        if (Boolean.FALSE.equals(countQuery)) {
            query.with(filtro.getPageable());

        }
        return query;
    }


    /**
     * Spring's getPage calls the count supplier only when the total cannot be inferred; for
     * example, page 0 of size 10 returning 4 rows gives a total of 4 with no count query.
     */
    default Page<D> page(F filtro) throws GlobalException {
        MongoTemplate mongoTemplate = this.getMongoTemplate();
        beforePage(filtro);
        List<E> list = mongoTemplate
                .find(
                        prepareQuery(
                                customConstraints(filtro),
                                false,
                                filtro
                        )
                        , this.getClazz()
                );
        // customConstraints is called again for the count, so it gets a fresh list and the find
        // query's list is not reused.
        Page<D> page = PageableExecutionUtils
                .getPage(
                        parser(list),
                        filtro.getPageable(),
                        () -> mongoTemplate.count(
                                prepareQuery(
                                        customConstraints(filtro),
                                        true,
                                        filtro
                                ),
                                this.getClazz()
                        )
                );

        page = afterPage(page, filtro);
        return page;
    }

    /**
     * Fetches the page rows and the total in a single aggregation round trip, unlike page.
     */
    default Page<D> aggregationPage(F filtro) throws GlobalException {
        MongoTemplate mongoTemplate = this.getMongoTemplate();
        beforePage(filtro);
        AggregationPipeline aggregationPipeline = preparePipeline(filtro);
        Aggregation aggregation = Aggregation.newAggregation(aggregationPipeline.getOperations());

        // The single facet row is taken with get(0); when nothing matches, total is absent, and
        // the page is built with a count of 0. afterPage then acts on it, as in page.
        AggregationPageResult<E> results =
                mongoTemplate
                        .aggregate(
                                aggregation,
                                this.getClazz(),
                                AggregationPageResult.class
                        )
                        .getMappedResults()
                        .get(0);

        // dataList holds only the skipped and limited documents for this page.
        List<D> dtoList = this.parser(results.getDataList());

        Integer count = results.getTotal();

        // The total comes from the facet count, not from the list size, so it spans every matched
        // document.
        return afterPage(new PageImpl<>(dtoList, filtro.getPageable(), null == count ? 0 : count), filtro);
    }
}
