/* Stand-in for the Systinet platform's persistence: a condition on the properties of records. */
package com.hp.systinet.persistence.dao.selection;

import java.util.function.Predicate;

/**
 * Condition that a record matches.
 */
public class Filter {

    private final Predicate<Object> condition;

    Filter(Predicate<Object> condition) {
        this.condition = condition;
    }

    /**
     * Whether the record matches this filter.
     *
     * @param record the record
     * @return true if it matches
     */
    public boolean matches(Object record) {
        return condition.test(record);
    }

    public Filter combineOr(Filter other) {
        return new Filter(condition.or(other.condition));
    }
}
