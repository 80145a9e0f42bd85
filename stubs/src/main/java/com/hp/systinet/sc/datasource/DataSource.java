/* Stand-in for the Systinet platform's data-source framework: what the UI asks of a data source. */
package com.hp.systinet.sc.datasource;

import com.hp.systinet.sc.datasource.filter.FilterDescriptor;

import java.util.List;

/**
 * Source of rows that a caller filters, sorts and pages through.
 */
public interface DataSource {

    /**
     * Creates a filter descriptor of the type; "property" gives a
     * {@link com.hp.systinet.sc.datasource.filter.PropertyFilterDescriptor}.
     */
    FilterDescriptor createFilterDescriptor(String type);

    /**
     * Creates an empty filter for the descriptor, null if it can't be filtered.
     */
    <V> Filter<V> createFilter(FilterDescriptor descriptor);

    void addFilter(Filter filter);

    List<Filter> listFilters();

    Order getOrder();

    void setOrder(Order order);

    ResultSet getResult(Paginator paginator);

    boolean isRunnable();

    List<ColumnValue> getPossibleColumnValues(Column column);
}
