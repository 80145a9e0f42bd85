/* Stand-in for the Systinet platform's event store: what a search of events may leave out. */
package com.hp.systinet.userevent;

/**
 * Work that a search of events may skip.
 */
public enum FindEventsOptimization {
    /**
     * The total count of events is not counted.
     */
    NO_TOTAL
}
