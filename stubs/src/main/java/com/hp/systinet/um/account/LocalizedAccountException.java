/* Stand-in for the Systinet platform's security: the error of user accounts. */
package com.hp.systinet.um.account;

/**
 * Error of user accounts.
 */
public class LocalizedAccountException extends Exception {

    private static final long serialVersionUID = 1L;

    public LocalizedAccountException(String message) {
        super(message);
    }
}
