package com.hp.systinet.sc.userevent;

/**
 * Filter for user events considered as important.
 *
 */
public enum Importance {
    IMPORTANT,
    ALL
}
