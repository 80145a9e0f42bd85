/* Stand-in for the Systinet platform's repository: keeps artifacts in memory. */
package com.hp.systinet.repository;

import com.hp.systinet.repository.command.FindCommand;
import com.hp.systinet.repository.sdm.ArtifactBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Artifacts of the repository.
 */
public class RepositoryService {

    private final List<ArtifactBase> artifacts = new ArrayList<ArtifactBase>();

    public void addArtifact(ArtifactBase artifact) {
        artifacts.add(artifact);
    }

    /**
     * Finds the artifacts of the command's type that match its filter.
     */
    public List<ArtifactBase> findArtifacts(FindCommand command) {
        List<ArtifactBase> found = new ArrayList<ArtifactBase>();
        for (ArtifactBase artifact : artifacts) {
            if (artifact.getArtifactType().equals(command.getArtifactType()) && command.getFilter().matches(artifact)) {
                found.add(artifact);
            }
        }
        return found;
    }
}
