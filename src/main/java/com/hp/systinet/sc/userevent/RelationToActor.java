package com.hp.systinet.sc.userevent;

import com.hp.systinet.sc.userevent.l10n.ScUserEventApiL10n;

import org.hp.systinet.localization.L10n;

/**
 * Defines relation between user and actor of given user event.
 */
public enum RelationToActor {

    /**
     * Event was caused by the user.
     */
    ME(new ScUserEventApiL10n("relationToActor.me")),

    /**
     * Event was caused by some other user.
     */
    OTHERS(new ScUserEventApiL10n("relationToActor.others"));

    private L10n label;

    private RelationToActor(L10n label) {
        this.label = label;
    }


    /**
     * Return human readable label describing this enum.
     * @return label representing this enum in User user interface.
     */
    public String getLabel() {
        return label.getString();
    }
}
