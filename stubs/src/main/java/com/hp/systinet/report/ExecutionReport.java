/* Stand-in for the Systinet platform's reports: the report of one execution. */
package com.hp.systinet.report;

/**
 * Report of an execution, owned by the entity whose path it holds.
 */
public class ExecutionReport {

    private final long id;

    private final String owningEntityStringFK;

    public ExecutionReport(long id, String owningEntityStringFK) {
        this.id = id;
        this.owningEntityStringFK = owningEntityStringFK;
    }

    public long getId() {
        return id;
    }

    public String getOwningEntityStringFK() {
        return owningEntityStringFK;
    }
}
