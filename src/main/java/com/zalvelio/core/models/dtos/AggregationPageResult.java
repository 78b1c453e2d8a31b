/*
 * The single row that a paged aggregation reads back from its $facet stage: the documents of the
 * page under dataList, and the unwound count under metadata, which is missing when nothing matched.
 */
package com.zalvelio.core.models.dtos;

import com.zalvelio.core.documents.BaseDocument;

import java.util.List;
import java.util.Map;

public class AggregationPageResult<E extends BaseDocument> {

	private List<E> dataList;
	private Map<String, Integer> metadata;

	public List<E> getDataList() {
		return dataList;
	}

	public Integer getTotal() {
		return null == metadata ? null : metadata.get("total");
	}

}
