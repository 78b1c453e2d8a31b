/*
 * One entry of an options list: the label shown, the value it stands for and whether it is active.
 * OptionLong and OptionString fix the value type.
 */
package com.zalvelio.core.models;

import java.io.Serializable;

public class Option<T> implements Serializable {

	private static final long serialVersionUID = -4426207413830735207L;

	private String label;
	private T value;
	private Boolean active;

	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public T getValue() {
		return value;
	}
	public void setValue(T value) {
		this.value = value;
	}
	public Boolean getActive() {
		return active;
	}
	public void setActive(Boolean active) {
		this.active = active;
	}

}
