/* Stand-in for the Systinet platform's repository: which parts of artifacts a search loads. */
package com.hp.systinet.repository.structures;

/**
 * Parts of artifacts that a search loads.
 */
public enum ArtifactPartSelector {
    ALL_PROPERTIES
}
