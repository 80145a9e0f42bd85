/* Stand-in for the Systinet platform's data-source framework: the metadata of a column. */
package com.hp.systinet.sc.datasource;

/**
 * Metadata of one column of a data source.
 */
public interface ColumnMetadata {

    String getColumn();
}
