/* Stand-in for the Systinet platform's repository: a condition on one property of artifacts. */
package com.hp.systinet.repository.criteria.filtering;

import com.hp.systinet.repository.sdm.ArtifactBase;

import java.util.Objects;

import org.springframework.beans.PropertyAccessorFactory;

/**
 * Matches the artifacts whose property equals the value.
 */
public class PropertyFilter extends ArtifactFilter {

    private final String property;

    private final Object value;

    public PropertyFilter(String property, Object value) {
        this.property = property;
        this.value = value;
    }

    @Override
    public boolean matches(ArtifactBase artifact) {
        return Objects.equals(value, PropertyAccessorFactory.forBeanPropertyAccess(artifact).getPropertyValue(property));
    }
}
