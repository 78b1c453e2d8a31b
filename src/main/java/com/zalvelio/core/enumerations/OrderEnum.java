/*
 * Two sort directions, ascending and descending, with no data attached.
 */
package com.zalvelio.core.enumerations;

public enum OrderEnum {

    ASC,
    DESC;

}
