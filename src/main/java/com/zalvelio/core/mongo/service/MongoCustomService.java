/*
 * Default update-by-criteria and aggregation operations run through a MongoTemplate that
 * implementers expose. One criterion is used as it is; several are joined with a logical AND. A
 * match that changed nothing raises a GlobalException.
 */
package com.zalvelio.core.mongo.service;

import com.mongodb.client.result.UpdateResult;
import com.zalvelio.core.documents.BaseDocument;
import com.zalvelio.core.enumerations.ErrorResponseEnum;
import com.zalvelio.core.exceptions.GlobalException;

import java.util.List;

import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationPipeline;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.CriteriaDefinition;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.UpdateDefinition;

public interface MongoCustomService<T extends BaseDocument> {

    MongoTemplate getMongoTemplate();

    default Long updateField(UpdateDefinition updateDefinition, List<CriteriaDefinition> queryList, Class<T> tClass) throws GlobalException {

        Query query = new Query();
        Criteria criteria = new Criteria();

        // A single entry is added whatever its CriteriaDefinition type; with several, only
        // Criteria instances are kept and the rest are dropped.
        if (queryList.size() == 1) {
            query.addCriteria(queryList.get(0));
        } else {
            List<Criteria> criteriaList = queryList.stream().filter(Criteria.class::isInstance).map(c -> (Criteria) c).toList();
            // With no Criteria left nothing is selected, so no document is updated and 0 is
            // returned.
            if (!criteriaList.isEmpty()) {
                criteria.andOperator(criteriaList.toArray(new Criteria[0]));
                query.addCriteria(criteria);
            } else {
                return 0L;
            }
        }
        UpdateResult result = getMongoTemplate().updateFirst(query, updateDefinition, tClass);
        // Example: matched 1 and modified 0 throws UPDATE; matched 0 returns 0 quietly, so callers
        // must check the returned count.
        if (result.getMatchedCount() > 0 && result.getModifiedCount() == 0) {
            throw new GlobalException(ErrorResponseEnum.UPDATE.getCodigo(), ErrorResponseEnum.UPDATE.getMensaje());
        }
        return result.getModifiedCount();
    }

    default List<T> aggregationQuery(AggregationPipeline aggregationPipeline, String collection, final Class<T> clazz) {
        // The pipeline's stages are rebuilt into an Aggregation, run on the named collection, and
        // each result is mapped to clazz.
        Aggregation aggregation = Aggregation.newAggregation(aggregationPipeline.getOperations());
        return getMongoTemplate().aggregate(aggregation, collection, clazz).getMappedResults();
    }

}
