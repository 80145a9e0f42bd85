/* Stand-in for the Systinet platform's splitter context: named only in interface signatures. */
package com.systinet.platform;

public class Meta {
}
