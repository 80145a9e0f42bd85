/* Stand-in for the Systinet platform's data-source framework: the metadata of a column. */
package com.hp.systinet.sc.datasource.impl;

import com.hp.systinet.sc.datasource.ColumnMetadata;
import com.hp.systinet.sc.datasource.PropertyKind;

/**
 * Metadata of one column: its alias, the widget showing it and the kind of its property.
 */
public class ColumnMetadataImpl implements ColumnMetadata {

    private final String column;

    public ColumnMetadataImpl(String column, String alias, String widgetName, boolean sortable, String widgetOwner,
            PropertyKind propertyKind) {
        this.column = column;
    }

    public String getColumn() {
        return column;
    }
}
