/* Stand-in for the Systinet platform's persistence: creates filters. */
package com.hp.systinet.persistence.dao.selection;

import java.util.Objects;

import org.springframework.beans.PropertyAccessorFactory;

/**
 * Creates filters on the bean properties of records.
 */
public final class FilterFactory {

    private FilterFactory() {
    }

    /**
     * Filter of the records whose property equals the value.
     */
    public static Filter eq(String property, Object value) {
        return new Filter(record -> Objects.equals(value,
                PropertyAccessorFactory.forBeanPropertyAccess(record).getPropertyValue(property)));
    }
}
