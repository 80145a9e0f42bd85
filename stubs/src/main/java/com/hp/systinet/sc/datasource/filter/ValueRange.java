/* Stand-in for the Systinet platform's data-source framework: a condition with an upper bound. */
package com.hp.systinet.sc.datasource.filter;

/**
 * Condition whose value is the lower bound of a range.
 */
public class ValueRange<V> extends ValueCondition<V> {

    private V upper;

    public ValueRange(ValueOperator operator) {
        super(operator);
    }

    public V getUpper() {
        return upper;
    }

    public void setUpper(V upper) {
        this.upper = upper;
    }
}
