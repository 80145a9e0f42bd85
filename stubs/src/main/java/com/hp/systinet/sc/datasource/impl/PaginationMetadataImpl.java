/* Stand-in for the Systinet platform's data-source framework: what a page of a result holds. */
package com.hp.systinet.sc.datasource.impl;

import com.hp.systinet.sc.datasource.PaginationMetadata;

/**
 * Rows returned in a page and the total count of rows.
 */
public class PaginationMetadataImpl implements PaginationMetadata {

    private final int returned;

    private final int total;

    public PaginationMetadataImpl(int first, int count, int returned, int total) {
        this.returned = returned;
        this.total = total;
    }

    public int getReturned() {
        return returned;
    }

    public int getTotal() {
        return total;
    }
}
