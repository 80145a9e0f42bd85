/* Stand-in for the Systinet platform's data-source framework: what a page of a result holds. */
package com.hp.systinet.sc.datasource.impl;

import com.hp.systinet.sc.datasource.PaginationMetadata;

/**
 * The page asked for, the rows returned and the total count of rows.
 */
public class PaginationMetadataImpl implements PaginationMetadata {

    private final int first;

    private final int count;

    private final int returned;

    private final int total;

    public PaginationMetadataImpl(int first, int count, int returned, int total) {
        this.first = first;
        this.count = count;
        this.returned = returned;
        this.total = total;
    }

    public int getFirst() {
        return first;
    }

    public int getCount() {
        return count;
    }

    public int getReturned() {
        return returned;
    }

    public int getTotal() {
        return total;
    }
}
