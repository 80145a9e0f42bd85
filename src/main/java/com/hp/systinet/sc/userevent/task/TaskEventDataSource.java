package com.hp.systinet.sc.userevent.task;

import com.hp.systinet.sc.userevent.UserEventDataSourceBase;

/**
 * Identifies the datasource for task events.
 */
public interface TaskEventDataSource extends UserEventDataSourceBase {

    /**
     * Datasource identifier.
     */
    public String DATASOURCE_ID = "dataSource.taskEvents";

    /**
     * Field selector column to return task results name.
     */
    public static final String COLUMN_RESULT_NAME = "resultName";
    /**
     * Field selector column to return task results value.
     */
    public static final String COLUMN_RESULT_VALUE = "resultValue";
}
