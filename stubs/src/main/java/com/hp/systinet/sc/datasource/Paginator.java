/* Stand-in for the Systinet platform's data-source framework: the page that a caller asks for. */
package com.hp.systinet.sc.datasource;

/**
 * Page of a result: its first row and its size.
 */
public class Paginator {

    private final int first;

    private final int count;

    private final boolean totalCountOptional;

    public Paginator(int first, int count, boolean totalCountOptional) {
        this.first = first;
        this.count = count;
        this.totalCountOptional = totalCountOptional;
    }

    public int getFirst() {
        return first;
    }

    public int getCount() {
        return count;
    }

    public boolean isTotalCountOptional() {
        return totalCountOptional;
    }
}
