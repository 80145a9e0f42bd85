/* Stand-in for the Systinet platform's data-source framework: what a page of a result holds. */
package com.hp.systinet.sc.datasource;

/**
 * The page asked for, the rows returned and the total count of rows.
 */
public interface PaginationMetadata {

    int getFirst();

    int getCount();

    int getReturned();

    int getTotal();
}
