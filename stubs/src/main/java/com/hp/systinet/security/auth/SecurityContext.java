/* Stand-in for the Systinet platform's security: the user of the current thread. */
package com.hp.systinet.security.auth;

import java.util.Collections;
import java.util.Map;

/**
 * Login name and attributes of the user that the current thread works for.
 */
public class SecurityContext {

    private static final ThreadLocal<SecurityContext> CURRENT = new ThreadLocal<SecurityContext>();

    private final String name;

    private final Map<String, Object> userAttributes;

    public SecurityContext(String name, Map<String, Object> userAttributes) {
        this.name = name;
        this.userAttributes = userAttributes;
    }

    /**
     * Returns the context of the current thread; its name is null when no user is set.
     *
     * @return current context
     */
    public static SecurityContext current() {
        SecurityContext context = CURRENT.get();
        return context != null ? context : new SecurityContext(null, Collections.<String, Object>emptyMap());
    }

    /**
     * Sets the context of the current thread, null for no user.
     *
     * @param context the context
     */
    public static void setCurrent(SecurityContext context) {
        CURRENT.set(context);
    }

    public String getName() {
        return name;
    }

    public Object getUserAttribute(String attribute) {
        return userAttributes.get(attribute);
    }
}
