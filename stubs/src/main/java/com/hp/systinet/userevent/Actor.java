/* Stand-in for the Systinet platform's event store: the user who caused an event. */
package com.hp.systinet.userevent;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Login name and display name of the user who caused an event.
 */
@Embeddable
public class Actor {

    @Column(name = "actorId")
    private String id;

    @Column(name = "actorName")
    private String name;

    protected Actor() {
    }

    public Actor(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
