/* Stand-in for the Systinet platform's user events: the sources of events. */
package com.hp.systinet.platform.userevent;

/**
 * Part of the platform that an event comes from.
 */
public enum EventSource {
    ARTIFACT_CHANGE("afchange"),
    TASK("task");

    private final String id;

    EventSource(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
