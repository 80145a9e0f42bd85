/* Stand-in for the Systinet platform's data-source framework: a filter. */
package com.hp.systinet.sc.datasource.impl;

import com.hp.systinet.sc.datasource.Filter;
import com.hp.systinet.sc.datasource.filter.FilterDescriptor;
import com.hp.systinet.sc.datasource.filter.FilterValues;

/**
 * Filter of a descriptor and its values.
 */
public class FilterImpl<V> implements Filter<V> {

    private final FilterDescriptor filterDescriptor;

    private final FilterValues<V> values;

    public FilterImpl(FilterDescriptor filterDescriptor, FilterValues<V> values) {
        this.filterDescriptor = filterDescriptor;
        this.values = values;
    }

    public FilterDescriptor getFilterDescriptor() {
        return filterDescriptor;
    }

    public FilterValues<V> getValues() {
        return values;
    }
}
