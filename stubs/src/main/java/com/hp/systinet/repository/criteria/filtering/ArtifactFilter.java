/* Stand-in for the Systinet platform's repository: a condition on artifacts. */
package com.hp.systinet.repository.criteria.filtering;

import com.hp.systinet.repository.sdm.ArtifactBase;

/**
 * Condition that an artifact matches.
 */
public abstract class ArtifactFilter {

    public abstract boolean matches(ArtifactBase artifact);

    public ArtifactFilter combineOr(final ArtifactFilter other) {
        return new ArtifactFilter() {
            @Override
            public boolean matches(ArtifactBase artifact) {
                return ArtifactFilter.this.matches(artifact) || other.matches(artifact);
            }
        };
    }

    public ArtifactFilter combineAnd(final ArtifactFilter other) {
        return new ArtifactFilter() {
            @Override
            public boolean matches(ArtifactBase artifact) {
                return ArtifactFilter.this.matches(artifact) && other.matches(artifact);
            }
        };
    }
}
