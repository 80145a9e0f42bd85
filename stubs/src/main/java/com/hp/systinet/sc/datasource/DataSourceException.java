/* Stand-in for the Systinet platform's data-source framework: its error. */
package com.hp.systinet.sc.datasource;

import org.hp.systinet.localization.L10n;

/**
 * Error of a data source, with a localized message.
 */
public class DataSourceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public DataSourceException(L10n message) {
        super(message.toString());
    }
}
