/* Stand-in for the Systinet platform's b4xml artifact: named only in interface signatures. */
package org.systinet.platform.sdm.xsd.artifact;

public class Artifact {
}
