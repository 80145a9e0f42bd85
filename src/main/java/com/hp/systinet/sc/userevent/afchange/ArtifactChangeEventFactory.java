package com.hp.systinet.sc.userevent.afchange;

import com.hp.systinet.annotation.NotNull;
import com.hp.systinet.platform.userevent.afchange.ArtifactChangeEvent;
import com.hp.systinet.platform.userevent.afchange.ArtifactChangeEventType;
import com.hp.systinet.repository.sdm.ArtifactBase;
import com.systinet.platform.Meta;

import org.systinet.platform.sdm.xsd.artifact.Artifact;

/**
 * Factory for {@link com.hp.systinet.platform.userevent.afchange.ArtifactChangeEvent} instances.
 *
 */
public interface ArtifactChangeEventFactory {

    String BEAN_ID = "sc-user-event-impl.artifactChangeEventFactory";

    /**
     * Creates artifact change event from artifact base.
     * @param type type of the activity to be written to user event
     * @param artifactBase artifact base of the artifact affected by the activity
     * @return new instance of {@link com.hp.systinet.platform.userevent.afchange.ArtifactChangeEvent}
     */
    @NotNull ArtifactChangeEvent newEvent(@NotNull ArtifactChangeEventType type, @NotNull ArtifactBase artifactBase);

    /**
     * Creates artifact change event from b4xml artifact.
     * @param type type of the activity to be written to user event
     * @param artifact artifact in the b4 form
     * @param context splitter context
     * @return new instance of {@link com.hp.systinet.platform.userevent.afchange.ArtifactChangeEvent}
     */
    @NotNull ArtifactChangeEvent newEvent(@NotNull ArtifactChangeEventType type, @NotNull Artifact artifact, @NotNull Meta context);
}
