/* Stand-in for the Systinet platform's data-source framework: a data source that other data sources decorate. */
package com.hp.systinet.sc.datasource;

import java.util.List;

/**
 * Data source whose filters are joined by the filters of the data sources that it decorates.
 */
public interface DecoratingDataSource {

    List<DataSource> listDecoratedDSs();
}
