/* Stand-in for the Systinet platform's data-source framework: operators on strings. */
package com.hp.systinet.sc.datasource.filter;

/**
 * Operators comparing strings.
 */
public enum StringOperator implements ValueOperator {
    LIKE, EQUALS
}
