package com.hp.systinet.sc.userevent;

import com.hp.systinet.sc.datasource.DataSource;
import com.hp.systinet.sc.datasource.DecoratingDataSource;

/**
 * Datasource for displaying events in service center UI.
 * This interface defines set of common columns and filters. Derived interface may extend these set by own columns and filters.
 */
public interface UserEventDataSourceBase extends DataSource, DecoratingDataSource {

    /**
     * Date parameter making user events not older than specified time considered as new.
     * Note that parameter changes supplied value of "New" column, but does not add any default filter on this column (events are not filtered automatically).
     */
    String PARAM_NEW_FLAG_DATE = "newFlagDate";

    /**
     * UUID of artifact. Used to filter events of particular asset.
     */
    String PARAM_ARTIFACT_UUID = "artifactUuid";

    /**
     * Parameter specifying that data source should return only events only from recipient's pending events.
     */
    String PARAM_RECIPIENT_FILTERED = "recipientFiltered";

    /**
     * Parameter represents map of event sources to {@link com.hp.systinet.sc.userevent.RelationToActor} sets which allows events turn up in the report.
     */
    String PARAM_SOURCE_ACTOR_FILTER = "sourceActorFilter";

    /**
     * Parameter represents String Set of unsupported EventSource's names
     */
    String PARAM_UNSUPPORTED_EVENT_SOURCES = "unsupportedEventSources";

    /**
     * Parameter represents Date. All user events older than date will not be fetched.
     */
    String PARAM_MAX_DATE = "maxDate";

    /**
     * Change date. Event date column.
     */
    String COLUMN_EVENT_DATE = "date";

    /**
     * User display name aka. first and last name of the actor who changed the asset.
     */
    String COLUMN_ACTOR_NAME = "actorName";

    /**
     * User name aka. principal of the actor who changed the asset.
     */
    String COLUMN_ACTOR_PRINCIPAL = "actorPrincipal";

    /**
     * Event source id.
     */
    String COLUMN_SOURCE_ID = "sourceId";

    /**
     * Name of the event source. Displayed to user.
     */
    String COLUMN_SOURCE_NAME = "sourceName";

    /**
     * Event type code.
     */
    String COLUMN_EVENT_TYPE_CODE = "typeCode";

    /**
     * Logical event name. Displayed to user.
     */
    String COLUMN_EVENT_TYPE_NAME = "typeName";

    /**
     * String list of domain ids, comma separated. Used in {@link com.hp.systinet.sc.userevent.RelationToDomain} filter.
     */
    String COLUMN_DOMAINS = "domains";

    /**
     * User event description.
     */
    String COLUMN_MESSAGE = "message";

    /**
     * {@link com.hp.systinet.userevent.UserEvent} b5 exchange object.
     */
    String COLUMN_BEAN = "bean";

    /**
     * A unique identifier for the row.
     */
    String COLUMN_ID = "id";

    /**
     * Equals to true, if user event is new.
     */
    String COLUMN_NEW_FLAG = "newFlag";

    /**
     * Equals to true, if user event is part of in progress report.
     */
    String COLUMN_IN_PROGRESS_REPORT = "inProgressReport";

    /**
     * Relation between user and user event's actor.
     *
     * @see com.hp.systinet.sc.userevent.RelationToActor
     */
    String COLUMN_RELATION_TO_ACTOR = "relationToActor";

    /**
     * Relation between user and domain of event's actor.
     *
     * @see com.hp.systinet.sc.userevent.RelationToDomain
     */
    String COLUMN_RELATION_TO_DOMAIN = "relationToDomain";

    /**
     * Paused flag of the user event.
     */
    String COLUMN_PAUSED_FLAG = "pausedFlag";


    /**
     * Returns the total count of all rows that can be potentially matched by the data source query
     * irrespective of the current filter values and filter conditions.
     * <p>
     * This property is well defined only for datasources that support filtering.
     *
     * @return the total count of all rows in the DataSource.
     */
    public int getTotalCount();


}
