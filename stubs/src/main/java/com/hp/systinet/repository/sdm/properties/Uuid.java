/* Stand-in for the Systinet platform's repository: the uuid of an artifact. */
package com.hp.systinet.repository.sdm.properties;

/**
 * Uuid of an artifact, a value.
 */
public final class Uuid {

    private final String value;

    public Uuid(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Uuid && value.equals(((Uuid) other).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
