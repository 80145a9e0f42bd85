/* Stand-in for the Systinet platform's data-source framework: one row of a result. */
package com.hp.systinet.sc.datasource;

import java.util.Map;

/**
 * Values of one row, by column.
 */
public class ResultRow {

    private final Map<String, Object> values;

    public ResultRow(Map<String, Object> values) {
        this.values = values;
    }

    public Object get(String column) {
        return values.get(column);
    }

    public void put(String column, Object value) {
        values.put(column, value);
    }
}
