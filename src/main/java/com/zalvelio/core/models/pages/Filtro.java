/*
 * Page and filter request, bound from the query parameters: the page number, its size, the column
 * to sort by and the direction, which getPageable turns into a PageRequest.
 */
package com.zalvelio.core.models.pages;

import com.zalvelio.core.enumerations.OrderEnum;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

public class Filtro extends BaseModel {

	private static final long serialVersionUID = 5093517246413508822L;

	private int page = 0;
	private int size = 10;
	private String columnOrder = "id";
	private OrderEnum methodSort = OrderEnum.ASC;

	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public int getSize() {
		return size;
	}
	public void setSize(int size) {
		this.size = size;
	}
	public String getColumnOrder() {
		return columnOrder;
	}
	public void setColumnOrder(String columnOrder) {
		this.columnOrder = columnOrder;
	}
	public Sort.Direction getMethodSort() {
		return Sort.Direction.valueOf(methodSort.name());
	}
	public void setMethodSort(OrderEnum methodSort) {
		this.methodSort = methodSort;
	}

	public Pageable getPageable() {
		return PageRequest.of(page, size, Sort.by(getMethodSort(), columnOrder));
	}

}
