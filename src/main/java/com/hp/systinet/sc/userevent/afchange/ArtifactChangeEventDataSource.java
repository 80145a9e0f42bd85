/*
 * Declares the registry id and column ids that callers use to look up the artifact change event
 * data source and to build filters or orders on it, alongside the base columns.
 */
package com.hp.systinet.sc.userevent.afchange;

import com.hp.systinet.sc.userevent.UserEventDataSourceBase;

/**
 * Data source for {@link com.hp.systinet.platform.userevent.afchange.ArtifactChangeEvent}.
 *
 */
public interface ArtifactChangeEventDataSource extends UserEventDataSourceBase {

    /**
     * Data source lookups use this id, the way the factory uses UserEventDataSource.DATASOURCE_ID.
     */
    String DATASOURCE_ID = "dataSource.artifactChangeEvents";


    String COLUMN_ARTIFACT_UUID = "artifactUuid";

    String COLUMN_ARTIFACT_NAME = "artifactName";

    String COLUMN_ARTIFACT_TYPE_ID = "artifactTypeId";

    String COLUMN_ARTIFACT_TYPE_NAME = "artifactTypeName";

    String COLUMN_ARTIFACT_OWNER_NAME = "artifactOwnerName";

    String COLUMN_ARTIFACT_OWNER_PRINCIPAL = "artifactOwnerPrincipal";

    /**
     * Version of artifact related to activity.
     */
    String COLUMN_ARTIFACT_VERSION = "artifactVersion";

}
