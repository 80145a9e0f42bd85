/* Stand-in for the Systinet platform's data-source framework: the operator of a condition. */
package com.hp.systinet.sc.datasource.filter;

/**
 * Operator of a filter condition.
 */
public interface ValueOperator {
}
