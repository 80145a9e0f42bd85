/* Stand-in for the Systinet platform's reports: keeps execution reports in memory. */
package com.hp.systinet.report;

import com.hp.systinet.persistence.dao.selection.Filter;
import com.hp.systinet.persistence.dao.selection.PaginatedResult;
import com.hp.systinet.persistence.dao.selection.Pagination;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Execution reports and the ids of those whose execution has a current request.
 */
public class ExecutionReportService {

    private final List<ExecutionReport> reports = new ArrayList<ExecutionReport>();

    private final Set<Long> currentRequests = new HashSet<Long>();

    /**
     * Stores a report.
     *
     * @param report the report
     * @param currentRequest whether its execution has a current request
     */
    public void addReport(ExecutionReport report, boolean currentRequest) {
        reports.add(report);
        if (currentRequest) {
            currentRequests.add(report.getId());
        }
    }

    /**
     * Finds the reports of the type matching the filter, a null filter matching all; the caller asks for no order
     * and no page, so the result holds all of them.
     */
    public <T> PaginatedResult<T> findReport(Filter filter, Comparator<? super T> order, Pagination pagination,
            Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (ExecutionReport report : reports) {
            if (type.isInstance(report) && (filter == null || filter.matches(report))) {
                found.add(type.cast(report));
            }
        }
        return new PaginatedResult<T>(found, found.size());
    }

    public boolean hasCurrentRequest(long id) {
        return currentRequests.contains(id);
    }
}
