/*
 * Empty serializable base that adds no fields or behavior.
 */
package com.zalvelio.core.models.pages;

import java.io.Serializable;

/**
 *  Modelo base de información de las entidades
 */
public class BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

}
