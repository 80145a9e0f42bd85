package com.hp.systinet.sc.userevent;

import java.util.Date;

/**
 * Represents times when user has seen recent events.
 */
public interface UserEventTimes {

    /**
     * Get time of last report read.
     * @return time of last report read, might be null
     */
    Date getLastReadTime();

    /**
     * Set time of last report read.
     * @param lastReadTime time of last read report
     */
    void setLastReadTime(Date lastReadTime);
}
