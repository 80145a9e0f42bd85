/* Stand-in for the Systinet platform's data-source framework: one condition of a filter. */
package com.hp.systinet.sc.datasource.filter;

/**
 * A value and the operator comparing it.
 */
public class ValueCondition<V> {

    private V value;

    private ValueOperator operator;

    public ValueCondition(ValueOperator operator) {
        this.operator = operator;
    }

    public V getValue() {
        return value;
    }

    public void setValue(V value) {
        this.value = value;
    }

    public ValueOperator getOperator() {
        return operator;
    }

    public void setOperator(ValueOperator operator) {
        this.operator = operator;
    }
}
