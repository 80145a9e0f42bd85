/*
 * Checks that enum labels and data-source error messages are read from the ScUserEventApiL10n
 * bundle.
 */
package com.hp.systinet.sc.userevent.l10n;

import com.hp.systinet.sc.datasource.DataSourceException;
import com.hp.systinet.sc.userevent.RelationToActor;
import com.hp.systinet.sc.userevent.RelationToDomain;
import com.hp.systinet.sc.userevent.task.TaskResult;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ScUserEventApiL10nTest {

    @Test
    public void labelsComeFromTheBundle() {
        assertEquals("Me", RelationToActor.ME.getLabel());
        assertEquals("Others", RelationToActor.OTHERS.getLabel());
        assertEquals("Working domains", RelationToDomain.WORKING.getLabel());
        assertEquals("Other domains", RelationToDomain.OTHER.getLabel());
        assertEquals("Unfinished", TaskResult.UNFINISHED.getLabel());
    }

    @Test
    public void exceptionCarriesTheFormattedMessage() {
        // The arguments fill the message placeholders in order, so -1 becomes the first row and 10
        // the row count.
        DataSourceException e = new DataSourceException(ScUserEventApiL10n.newL10n("dataSource.invalidPaginator", -1, 10));
        assertEquals("Invalid paginator: first row -1, row count 10.", e.getMessage());
    }
}
