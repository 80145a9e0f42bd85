package com.hp.systinet.sc.userevent.config;

import com.hp.systinet.annotation.NotNull;
import com.hp.systinet.platform.userevent.EventSource;
import com.hp.systinet.sc.userevent.RelationToActor;

import java.util.EnumMap;
import java.util.EnumSet;

/**
 * Configuration of displaying feed with events.
 *
 */
public interface RecentUserEventsConfiguration {

    /**
     * Get user limit for displaying events.
     * @param type type of the configuration
     * @return number of events which to display
     */
    public int getDisplayedEventsCount(@NotNull ConfigurationType type);

    /**
     * Set user limit for displaying events.
     * @param type type of the configuration
     * @param displayedEventsCount number of events which to display
     */
    public void setDisplayedEventsCount(@NotNull ConfigurationType type, int displayedEventsCount);

    /**
     * Get allowed Event sources.
     * @param type type of the configuration
     * @return map of event sources and their configuration
     */
    public @NotNull EnumMap<EventSource, EnumSet<RelationToActor>> getEventSources(@NotNull ConfigurationType type);

    /**
     * Sets allowed event sources. All other sources are prohibited. Allowed sources are displayed in the report.
     * @param type type of the configuration
     * @param sources map of allowed sources. User event is shown only if its type is allowed.
     */
    public void setEventSources(@NotNull ConfigurationType type, @NotNull EnumMap<EventSource, EnumSet<RelationToActor>> sources);

    /**
     * Whether events from domains user is belonging to are filtered.
     * @param type type of the configuration
     * @return true if only events from users domains are listed
     */
    public boolean isLimitedToWorkingDomain(@NotNull ConfigurationType type);

    /**
     * Sets whether show events only from user's domains.
     * @param type type of the configuration
     * @param limitToWorkingDomain whether display only events from user's domains
     */
    public void setLimitedToWorkingDomain(@NotNull ConfigurationType type, boolean limitToWorkingDomain);

}
