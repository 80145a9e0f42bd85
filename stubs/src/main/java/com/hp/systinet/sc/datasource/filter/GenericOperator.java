/* Stand-in for the Systinet platform's data-source framework: operators on any value. */
package com.hp.systinet.sc.datasource.filter;

/**
 * Operators on values of any type.
 */
public enum GenericOperator implements ValueOperator {
    IS_NULL
}
