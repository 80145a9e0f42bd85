/* Stand-in for the Systinet platform's data-source framework: what a page of a result holds. */
package com.hp.systinet.sc.datasource;

/**
 * Rows returned in a page and the total count of rows.
 */
public interface PaginationMetadata {

    int getReturned();

    int getTotal();
}
