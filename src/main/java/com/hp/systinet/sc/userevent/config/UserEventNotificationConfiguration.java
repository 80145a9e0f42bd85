package com.hp.systinet.sc.userevent.config;

/**
 * Configures showing of notification bell and flyout. Using this object user can set prefered event types and number of dispalyed events.
 *
 */
public interface UserEventNotificationConfiguration extends RecentUserEventsConfiguration {

    /**
     * Whether notification center and bell are enabled
     *
     * @return true if notification center and bell are enabled
     */
    public boolean isNotificationsEnabled();


    /**
     * Whether notification center and bell are enabled
     *
     * @param notificationsEnabled notifications are enabled
     */
    public void setNotificationsEnabled(boolean notificationsEnabled);


    /**
     * Get notification refresh interval
     *
     * @return notification refresh interval
     */
    public int getNotificationRefreshInterval();
}
