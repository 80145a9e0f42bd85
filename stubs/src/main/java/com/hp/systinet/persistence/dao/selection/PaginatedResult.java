/* Stand-in for the Systinet platform's persistence: one page of records and the total count. */
package com.hp.systinet.persistence.dao.selection;

import java.util.List;

/**
 * Records of one page and the count of all matching records.
 */
public class PaginatedResult<T> {

    private final List<T> records;

    private final int totalCount;

    public PaginatedResult(List<T> records, int totalCount) {
        this.records = records;
        this.totalCount = totalCount;
    }

    public List<T> getRecords() {
        return records;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
