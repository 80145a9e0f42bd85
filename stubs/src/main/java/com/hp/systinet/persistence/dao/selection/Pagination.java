/* Stand-in for the Systinet platform's persistence: the page asked for. */
package com.hp.systinet.persistence.dao.selection;

/**
 * First record and count of records of a page.
 */
public class Pagination {

    private final int first;

    private final int count;

    public Pagination(int first, int count) {
        this.first = first;
        this.count = count;
    }

    public int getFirst() {
        return first;
    }

    public int getCount() {
        return count;
    }
}
