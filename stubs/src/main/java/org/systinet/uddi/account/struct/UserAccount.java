/* Stand-in for the Systinet platform's security: a user account. */
package org.systinet.uddi.account.struct;

/**
 * Account of a user.
 */
public class UserAccount {

    private final String fullName;

    public UserAccount(String fullName) {
        this.fullName = fullName;
    }

    public String getFullName() {
        return fullName;
    }
}
