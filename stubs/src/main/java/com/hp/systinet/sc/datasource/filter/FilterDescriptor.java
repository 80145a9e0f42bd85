/* Stand-in for the Systinet platform's data-source framework: what a filter filters. */
package com.hp.systinet.sc.datasource.filter;

/**
 * Describes what a filter filters.
 */
public interface FilterDescriptor {
}
