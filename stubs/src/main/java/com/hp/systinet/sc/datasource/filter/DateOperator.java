/* Stand-in for the Systinet platform's data-source framework: operators on dates. */
package com.hp.systinet.sc.datasource.filter;

/**
 * Operators comparing dates.
 */
public enum DateOperator implements ValueOperator {
    BETWEEN, MORE_OR_EQUAL, MORE, LESS_OR_EQUAL, LESS, EQUALS
}
