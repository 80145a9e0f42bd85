/* Stand-in for the Systinet platform's data-source framework: the ranges that a filter keeps. */
package com.hp.systinet.sc.datasource.impl.filter;

import com.hp.systinet.sc.datasource.filter.ValueOperator;
import com.hp.systinet.sc.datasource.filter.ValueRange;

import java.util.List;

/**
 * Conditions of a filter whose values are ranges.
 */
public class FilterValuesRangeImpl<V> extends FilterValuesImpl<V> {

    private static final long serialVersionUID = 1L;

    public FilterValuesRangeImpl(Class<V> valueClass, List<ValueOperator> availableOperators, ValueOperator defaultOperator) {
        super(valueClass, availableOperators, defaultOperator);
    }

    @Override
    public ValueRange<V> newValue() {
        return new ValueRange<V>(getDefaultOperator());
    }
}
