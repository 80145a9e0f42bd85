package com.hp.systinet.sc.userevent;

import com.hp.systinet.sc.userevent.l10n.ScUserEventApiL10n;

import org.hp.systinet.localization.L10n;

/**
 * Defines relation between user and domain of given user event.
 */
public enum RelationToDomain {

    /**
     * Domain of event is among user's working domains.
     */
    WORKING(new ScUserEventApiL10n("relationToDomain.working")),

    /**
     * Domain of event is some of the other domains.
     */
    OTHER(new ScUserEventApiL10n("relationToDomain.other"));

    private L10n label;

    private RelationToDomain(L10n label) {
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
