/* Stand-in for the Systinet platform's repository: resolves the path of an artifact. */
package com.hp.systinet.repository;

import com.hp.systinet.repository.sdm.properties.Uuid;

/**
 * Gives the path that identifies an artifact.
 */
public class IdentifierResolver {

    public String getArtifactPath(Uuid uuid) {
        return "/artifact/" + uuid;
    }
}
