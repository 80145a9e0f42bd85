/* Stand-in for the Systinet platform's repository: an artifact. */
package com.hp.systinet.repository.sdm;

import com.hp.systinet.repository.sdm.properties.Uuid;

/**
 * Artifact of the repository: its type, its uuid and whether it is deleted.
 */
public class ArtifactBase {

    private final String artifactType;

    private final Uuid uuid;

    private boolean deleted;

    public ArtifactBase(String artifactType, Uuid uuid) {
        this.artifactType = artifactType;
        this.uuid = uuid;
    }

    public String getArtifactType() {
        return artifactType;
    }

    public Uuid get_uuid() {
        return uuid;
    }

    public boolean is_deleted() {
        return deleted;
    }

    public void set_deleted(boolean deleted) {
        this.deleted = deleted;
    }
}
