package com.hp.systinet.sc.userevent.cache;

import com.hp.systinet.userevent.UserEvent;

import java.util.Date;
import java.util.List;

/**
 * Represents recent events which are not older than specified time.
 *
 */
public interface EventNotificationsResult {

    /**
     * The date when this result was fetched from db.
     */
    Date getResultDate();

    /**
     * Unread events which are newer than requested time.
     */
    List<UserEvent> getEvents();

    /**
     * Total count of unread events.
     */
    int getTotalUnreadEventCount();
}
