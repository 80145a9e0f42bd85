package com.hp.systinet.sc.userevent.config;

/**
 * Enum representing configuration types used for UserEventNotification API.
 *
 */
public enum ConfigurationType {
    /**
     * Reserved key for recent event list on an asset page.
     */
    ARTIFACT_PAGE,

    /**
     * Reserved key for notifications.
     */
    NOTIFICATIONS;


    public String getName() {
        return name();
    }
}
