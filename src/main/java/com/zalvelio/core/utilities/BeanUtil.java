/*
 * Wraps Apache Commons BeanUtils so implementers can read, write, fill and copy JavaBean
 * properties by name, with reflection errors passed to the caller as checked exceptions.
 */
package com.zalvelio.core.utilities;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

public interface BeanUtil {

    default Object getPropertyValue(final Object bean, final String property) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {

        Object retorno;
        // A dot selects nested resolution, so "address.city" reads getAddress().getCity(); a plain
        // name calls a single getter.
        if (property.contains(".")) {
            retorno = PropertyUtils.getNestedProperty(bean, property);
        } else {
            retorno = PropertyUtils.getProperty(bean, property);
        }

        return retorno;
    }

    default void setPropertyValue(Object bean, String property, Object value) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {

        if (property.contains(".")) {
            PropertyUtils.setNestedProperty(bean, property, value);
        } else {
            PropertyUtils.setProperty(bean, property, value);
        }
    }

    default void populateBean(Object bean, Map<String, ?> properties) throws InvocationTargetException,
            IllegalAccessException {
        // BeanUtils converts each value to the type of the matching setter.
        BeanUtils.populate(bean, properties);
    }

    default Object cloneBean(Object bean) throws InvocationTargetException, NoSuchMethodException,
            InstantiationException, IllegalAccessException {
        // Creates a new instance of the bean's class and copies its properties onto it.
        return BeanUtils.cloneBean(bean);
    }

}
