/* Stand-in for the Systinet platform's event store: the stored user event, mapped for Hibernate. */
package com.hp.systinet.userevent;

import java.util.Date;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Event that a user caused, shown to the users it is addressed to.
 */
@Entity
public class UserEvent {

    @Id
    @GeneratedValue
    private Long id;

    @Temporal(TemporalType.TIMESTAMP)
    private Date eventDate;

    @Embedded
    private Actor actor;

    private String sourceId;

    private Integer eventTypeCode;

    private String eventTypeName;

    private String message;

    private boolean inProgress;

    private String linkParam1;

    /**
     * Domain ids, comma separated.
     */
    private String domainIds;

    /**
     * Login names of the users the event is addressed to, comma separated.
     */
    private String recipients;

    /**
     * Uuids of the artifacts the event is about, comma separated.
     */
    private String artifactUuids;

    /**
     * Display name of the system user.
     *
     * @return display name
     */
    public static String getSystemUserDisplayName() {
        return "System";
    }

    public Long getId() {
        return id;
    }

    public Date getEventDate() {
        return eventDate;
    }

    public void setEventDate(Date eventDate) {
        this.eventDate = eventDate;
    }

    public Actor getActor() {
        return actor;
    }

    public void setActor(Actor actor) {
        this.actor = actor;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getEventTypeName() {
        return eventTypeName;
    }

    public void setEventTypeName(String eventTypeName) {
        this.eventTypeName = eventTypeName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    public String getLinkParam1() {
        return linkParam1;
    }

    public void setLinkParam1(String linkParam1) {
        this.linkParam1 = linkParam1;
    }

    public String getDomainIds() {
        return domainIds;
    }

    public void setDomainIds(String domainIds) {
        this.domainIds = domainIds;
    }

    public String getRecipients() {
        return recipients;
    }

    public void setRecipients(String recipients) {
        this.recipients = recipients;
    }

    public String getArtifactUuids() {
        return artifactUuids;
    }

    public void setArtifactUuids(String artifactUuids) {
        this.artifactUuids = artifactUuids;
    }
}
