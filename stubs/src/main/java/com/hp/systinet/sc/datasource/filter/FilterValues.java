/* Stand-in for the Systinet platform's data-source framework: the values that a filter keeps. */
package com.hp.systinet.sc.datasource.filter;

import java.util.List;

/**
 * Conditions of a filter, compounded by a boolean operator.
 */
public interface FilterValues<V> extends List<ValueCondition<V>> {

    /**
     * Operator compounding the conditions.
     */
    enum BooleanOperator { AND, OR }

    /**
     * Creates a condition with the default operator; it is not added.
     */
    ValueCondition<V> newValue();

    BooleanOperator getCompoundingOperator();

    void setCompoundingOperator(BooleanOperator compoundingOperator);
}
