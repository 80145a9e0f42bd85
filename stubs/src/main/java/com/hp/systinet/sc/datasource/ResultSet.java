/* Stand-in for the Systinet platform's data-source framework: the result of a data source. */
package com.hp.systinet.sc.datasource;

import java.util.List;

/**
 * Rows of one page, with the metadata of the page and of the columns.
 */
public interface ResultSet {

    List<ResultRow> getRows();

    PaginationMetadata getPaginationMetadata();

    List<ColumnMetadata> getColumnMetadata();
}
