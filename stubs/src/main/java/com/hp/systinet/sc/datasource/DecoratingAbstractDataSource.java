/* Stand-in for the Systinet platform's data-source framework: keeps the filters, the order and the decorated data sources. */
package com.hp.systinet.sc.datasource;

import com.hp.systinet.sc.datasource.filter.FilterDescriptor;
import com.hp.systinet.sc.datasource.filter.PropertyFilterDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of data sources: keeps the filters, the order and the decorated data sources.
 */
public abstract class DecoratingAbstractDataSource implements DataSource, DecoratingDataSource {

    private final List<Filter> filters = new ArrayList<Filter>();

    private final List<DataSource> decoratedDSs = new ArrayList<DataSource>();

    private Order order;

    public FilterDescriptor createFilterDescriptor(String type) {
        if (!"property".equals(type)) {
            throw new IllegalArgumentException("Unknown filter descriptor type: " + type);
        }
        return new PropertyFilterDescriptor();
    }

    public void addFilter(Filter filter) {
        filters.add(filter);
    }

    public List<Filter> listFilters() {
        return filters;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public List<DataSource> listDecoratedDSs() {
        return decoratedDSs;
    }
}
