package com.hp.systinet.sc.userevent.notification;

import com.hp.systinet.security.auth.SecurityContext;

/**
 * Interface for functions for providing UI user context available for system owned threads.
 */
public interface NotificationTokenApi {

    /**
     * Create Token from context
     *
     * @param context
     * @return token
     */
    String createToken(SecurityContext context);

    /**
     * Get context from token
     *
     * @param token
     * @return context
     */
    SecurityContext getContext(String token);

    /**
     * Destroy token
     */
    void destroyToken(String token);
}
