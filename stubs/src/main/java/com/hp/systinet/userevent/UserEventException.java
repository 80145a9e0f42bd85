/* Stand-in for the Systinet platform's event store: its error. */
package com.hp.systinet.userevent;

import org.hp.systinet.localization.L10n;

/**
 * Error of user events, with a localized message.
 */
public class UserEventException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public UserEventException(L10n message) {
        super(message.toString());
    }
}
