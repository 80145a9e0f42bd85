/* Stand-in for the Systinet platform's repository: parses property values. */
package com.hp.systinet.repository.sdm;

import com.hp.systinet.repository.sdm.properties.Uuid;

import java.util.UUID;

/**
 * Creates property values from their text.
 */
public class ValuesFactory {

    /**
     * Parses a uuid.
     *
     * @param text the uuid's text
     * @return the uuid
     * @throws IllegalArgumentException if the text is not a uuid
     */
    public Uuid toUuid(String text) {
        return new Uuid(UUID.fromString(text).toString());
    }
}
