/* Stand-in for the Systinet platform's data-source framework: the values that a filter keeps. */
package com.hp.systinet.sc.datasource.impl.filter;

import com.hp.systinet.sc.datasource.filter.FilterValues;
import com.hp.systinet.sc.datasource.filter.ValueCondition;
import com.hp.systinet.sc.datasource.filter.ValueOperator;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions of a filter on values of one class.
 */
public class FilterValuesImpl<V> extends ArrayList<ValueCondition<V>> implements FilterValues<V> {

    private static final long serialVersionUID = 1L;

    private final ValueOperator defaultOperator;

    private BooleanOperator compoundingOperator = BooleanOperator.AND;

    public FilterValuesImpl(Class<V> valueClass, List<ValueOperator> availableOperators, ValueOperator defaultOperator) {
        this.defaultOperator = defaultOperator;
    }

    protected final ValueOperator getDefaultOperator() {
        return defaultOperator;
    }

    public ValueCondition<V> newValue() {
        return new ValueCondition<V>(defaultOperator);
    }

    public BooleanOperator getCompoundingOperator() {
        return compoundingOperator;
    }

    public void setCompoundingOperator(BooleanOperator compoundingOperator) {
        this.compoundingOperator = compoundingOperator;
    }
}
