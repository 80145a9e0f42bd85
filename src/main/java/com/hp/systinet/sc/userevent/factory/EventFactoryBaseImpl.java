/*
 * Builds an event Actor for the user in the current security context, pairing the login name with
 * a display name. The display name is tried in order: the system display name for the
 * "systinet:admin" login, otherwise the "user.fullname" context attribute, then the full name from
 * AccountApi, and finally the login name itself. Subclasses call createActor. A failed account
 * lookup is logged and treated as no name.
 */
package com.hp.systinet.sc.userevent.factory;

import com.hp.systinet.annotation.NotNull;
import com.hp.systinet.annotation.Nullable;
import com.hp.systinet.sc.userevent.l10n.ScUserEventApiL10n;
import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.security.usergroup.AccountApi;
import com.hp.systinet.um.account.LocalizedAccountException;
import com.hp.systinet.userevent.Actor;
import com.hp.systinet.userevent.UserEvent;
import com.hp.systinet.userevent.UserEventException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.systinet.uddi.account.struct.UserAccount;

/**
 * Common utilities for classes creating events.
 */
public abstract class EventFactoryBaseImpl {
    private static final Log log = LogFactory.getLog(EventFactoryBaseImpl.class);


    /**
     * Injected by Spring; getUserDisplayName dereferences it, so it must be set before createActor
     * runs.
     */
    @Autowired
    private AccountApi accountApi;

    /**
     * Creates actor based on currently logged in user.
     *
     * @return actor
     * @throws UserEventException actor data cannot be determined
     */
    protected final Actor createActor() {
        SecurityContext securityContext = SecurityContext.current();
        String userName = securityContext.getName();
        // Without a login name no actor can be built, so creation fails instead of recording an
        // anonymous event.
        if (userName == null) {
            throw new UserEventException(ScUserEventApiL10n.newL10n("eventFactory.create-error-no-user"));
        }

        String actorName;
        if ("systinet:admin".equals(userName)) {
            actorName = UserEvent.getSystemUserDisplayName();
        } else {
            actorName = (String) securityContext.getUserAttribute("user.fullname");
        }

        // Only null triggers the account lookup; an empty attribute skips it and falls through to
        // the login name below.
        if (actorName == null) {
            actorName = getUserDisplayName(userName);
        }

        // For example, an account whose full name is "" yields an actor named after its login.
        if (actorName == null || actorName.length() == 0) {
            actorName = userName;
        }

        return new Actor(userName, actorName);
    }

    /**
     * Retrieves user name using <code>AccountApi</code>.
     *
     * @param loginName login name
     * @return user full name, <code>null</code> if user cannot be retrieved
     */
    @Nullable
    protected String getUserDisplayName(@NotNull String loginName) {
        UserAccount userAccount;
        try {
            userAccount = accountApi.getUserAccount(loginName);
        } catch (LocalizedAccountException e) {
            // The exception is swallowed so that createActor can still fall back to the login
            // name.
            log.debug(ScUserEventApiL10n.newL10n("eventFactory.failed-to-get-user-name", loginName), e);
            userAccount = null;
        }

        return userAccount != null ? userAccount.getFullName(): null;
    }
}
