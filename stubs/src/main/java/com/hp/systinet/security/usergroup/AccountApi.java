/* Stand-in for the Systinet platform's security: keeps user accounts in memory. */
package com.hp.systinet.security.usergroup;

import com.hp.systinet.um.account.LocalizedAccountException;

import java.util.HashMap;
import java.util.Map;

import org.systinet.uddi.account.struct.UserAccount;

/**
 * User accounts by login name.
 */
public class AccountApi {

    private final Map<String, UserAccount> accounts = new HashMap<String, UserAccount>();

    public void addUserAccount(String loginName, UserAccount account) {
        accounts.put(loginName, account);
    }

    /**
     * Returns the account of the login name.
     *
     * @throws LocalizedAccountException if no account has that login name
     */
    public UserAccount getUserAccount(String loginName) throws LocalizedAccountException {
        UserAccount account = accounts.get(loginName);
        if (account == null) {
            throw new LocalizedAccountException("No account of user " + loginName);
        }
        return account;
    }
}
