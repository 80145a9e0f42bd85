/* Stand-in for the Systinet platform's user events: named only in interface signatures. */
package com.hp.systinet.platform.userevent.afchange;

public class ArtifactChangeEventType {
}
