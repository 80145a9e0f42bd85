/* Stand-in for the Systinet platform's data-source framework: a filter of a data source. */
package com.hp.systinet.sc.datasource;

import com.hp.systinet.sc.datasource.filter.FilterDescriptor;
import com.hp.systinet.sc.datasource.filter.FilterValues;

/**
 * Filter: what it filters and the values it keeps.
 */
public interface Filter<V> {

    FilterDescriptor getFilterDescriptor();

    FilterValues<V> getValues();
}
