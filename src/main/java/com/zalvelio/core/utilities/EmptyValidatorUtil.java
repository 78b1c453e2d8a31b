/*
 * Null-or-empty checks chosen by the argument's static type. A reference declared as Object only
 * gets the null check even when it holds an empty collection, while a string of spaces counts as
 * empty.
 */
package com.zalvelio.core.utilities;

import java.util.Collection;
import java.util.Map;

public interface EmptyValidatorUtil {

    default boolean isEmpty(final Collection<?> collection) {

        return collection == null || collection.isEmpty();
    }

    default boolean isEmpty(final Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    default boolean isEmpty(final Object object) {
        return object == null;
    }

    default boolean isEmpty(final Object[] array) {
        return array == null || array.length == 0;
    }

    default boolean isEmpty(final String string) {
        return string == null || string.trim().isEmpty();
    }
}
