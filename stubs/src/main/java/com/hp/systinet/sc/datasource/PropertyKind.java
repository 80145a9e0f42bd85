/* Stand-in for the Systinet platform's data-source framework: the kind of a column. */
package com.hp.systinet.sc.datasource;

/**
 * Kind of property that a column shows.
 */
public enum PropertyKind {
    BeanProperty
}
