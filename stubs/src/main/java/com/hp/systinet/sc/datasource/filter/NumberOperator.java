/* Stand-in for the Systinet platform's data-source framework: operators on numbers. */
package com.hp.systinet.sc.datasource.filter;

/**
 * Operators comparing numbers.
 */
public enum NumberOperator implements ValueOperator {
    EQUALS
}
