package com.hp.systinet.sc.userevent;

/**
 * Datasource for Service Center user events.
 */
public interface UserEventDataSource extends UserEventDataSourceBase {

    String DATASOURCE_ID = "dataSource.userEvents";

    /**
     * Boolean parameter specifying whether data source will include only based events.
     */
    String PARAM_BASE_EVENT_ONLY = "baseEventOnly";

    /**
     * {@link Importance} column.
     */
    String COLUMN_IMPORTANCE = "importance";
}
