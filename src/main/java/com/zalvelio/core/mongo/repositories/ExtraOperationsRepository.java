/*
 * Default Mongo operations for repositories: a single-document update, an update that returns the
 * changed document, and an aggregation, all run through the MongoOperations that implementers
 * supply. Update criteria come as a list; a single entry is used as it is, and several are joined
 * with a logical AND. updateField also turns a match that changed nothing into a GlobalException.
 */
package com.zalvelio.core.mongo.repositories;

import com.mongodb.client.result.UpdateResult;
import com.zalvelio.core.documents.BaseDocument;
import com.zalvelio.core.enumerations.ErrorResponseEnum;
import com.zalvelio.core.exceptions.GlobalException;

import java.util.List;

import org.springframework.data.mongodb.core.FindAndModifyOptions;
import org.springframework.data.mongodb.core.MongoOperations;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationPipeline;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.CriteriaDefinition;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.UpdateDefinition;

public interface ExtraOperationsRepository<T extends BaseDocument> {

    MongoOperations getMongoOperations();

    default Long updateField(UpdateDefinition updateDefinition, List<CriteriaDefinition> queryList, Class<T> tClass) throws GlobalException {

        Query query = new Query();
        Criteria criteria = new Criteria();

        // One entry is added whatever its CriteriaDefinition type; with several, only Criteria
        // instances are kept and ANDed, and any other kind is dropped.
        if (queryList.size() == 1) {
            query.addCriteria(queryList.get(0));
        } else {
            List<Criteria> criteriaList = queryList.stream().filter(Criteria.class::isInstance).map(c -> (Criteria) c).toList();
            // An empty list, or one holding no Criteria, selects nothing, so no document is
            // updated and 0 is returned.
            if (!criteriaList.isEmpty()) {
                criteria.andOperator(criteriaList.toArray(new Criteria[0]));
                query.addCriteria(criteria);
            } else {
                return 0L;
            }
        }
        UpdateResult result = getMongoOperations().updateFirst(query, updateDefinition, tClass);
        // Example: matched 1 and modified 0, because the values were already set, throws UPDATE;
        // matched 0 returns 0 with no exception, so callers must check the count to detect a
        // missing document.
        if (result.getMatchedCount() > 0 && result.getModifiedCount() == 0) {
            throw new GlobalException(ErrorResponseEnum.UPDATE.getCodigo(), ErrorResponseEnum.UPDATE.getMensaje());
        }
        return result.getModifiedCount();
    }

    default T findAndModify(UpdateDefinition updateDefinition, List<CriteriaDefinition> queryList, Class<T> tClass) throws GlobalException {

        Query query = new Query();
        Criteria criteria = new Criteria();

        // Same criteria rule as updateField: when no Criteria remain nothing is modified and null
        // is returned.
        if (queryList.size() == 1) {
            query.addCriteria(queryList.get(0));
        } else {
            List<Criteria> criteriaList = queryList.stream().filter(Criteria.class::isInstance).map(c -> (Criteria) c).toList();
            if (!criteriaList.isEmpty()) {
                criteria.andOperator(criteriaList.toArray(new Criteria[0]));
                query.addCriteria(criteria);
            } else {
                return null;
            }
        }
        // returnNew(true) returns the document as it is after the update; the result is null when
        // nothing matched.
        return getMongoOperations().findAndModify(query, updateDefinition, FindAndModifyOptions.options().returnNew(true), tClass);
    }

    default List<T> aggregationQuery(AggregationPipeline aggregationPipeline, String collection,final Class<T> clazz) {
        // The pipeline's stages are rebuilt into an Aggregation and run on the named collection,
        // each result mapped to clazz.
        Aggregation aggregation = Aggregation.newAggregation(aggregationPipeline.getOperations());
        return getMongoOperations().aggregate(aggregation, collection, clazz).getMappedResults();
    }

}
