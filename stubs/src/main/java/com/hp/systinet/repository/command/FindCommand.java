/* Stand-in for the Systinet platform's repository: a search of artifacts. */
package com.hp.systinet.repository.command;

import com.hp.systinet.repository.criteria.filtering.ArtifactFilter;
import com.hp.systinet.repository.structures.ArtifactPartSelector;

/**
 * Search of the artifacts of a type that match a filter.
 */
public class FindCommand {

    private final String artifactType;

    private final ArtifactFilter filter;

    public FindCommand(String artifactType, ArtifactFilter filter, ArtifactPartSelector selector) {
        this.artifactType = artifactType;
        this.filter = filter;
    }

    public String getArtifactType() {
        return artifactType;
    }

    public ArtifactFilter getFilter() {
        return filter;
    }
}
