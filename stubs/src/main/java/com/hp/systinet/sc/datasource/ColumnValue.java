/* Stand-in for the Systinet platform's data-source framework: a possible value of a column. */
package com.hp.systinet.sc.datasource;

/**
 * A value of a column with its label.
 */
public class ColumnValue {

    private final String label;

    private final Object value;

    public ColumnValue(String label, Object value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public Object getValue() {
        return value;
    }
}
