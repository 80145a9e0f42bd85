package com.hp.systinet.sc.userevent.cache;

import java.util.Date;

/**
 * Used for fetching list of recent events for showing their notification counts. Results of queries are cached.
 *
 */
public interface UserEventNotificationCache {

    /**
     * Whether some event exists which is newer than the last notification read time
     *
     * @param lastNotificationReadTime time used for comparison
     * @return true if an event exists which is newer than the last notification read time and the result can be cached
     */
    public boolean hasNewerEvents(String userId, Date lastNotificationReadTime);

     /**
     * Returns a complex notifications object for the notification bell and flyout.
     * All newer items than the last notification read time are returned.
     *
     * @param lastNotificationReadTime the maximum date from which the events will be returned
     * @return complex result set
     */
    public EventNotificationsResult getEventNotifications(String userId, Date lastNotificationReadTime);

}
