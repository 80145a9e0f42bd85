/* Stand-in for the Systinet platform's security: a principal. */
package com.hp.systinet.security.role;

/**
 * Principal of a user, known by its login name.
 */
public final class Principal {

    private final String name;

    private Principal(String name) {
        this.name = name;
    }

    public static Principal getUserPrincipal(String loginName) {
        return new Principal(loginName);
    }

    @Override
    public String toString() {
        return name;
    }
}
