/* Stand-in for the Systinet platform's data-source framework: a column asked for by name. */
package com.hp.systinet.sc.datasource;

/**
 * Column of a data source.
 */
public class Column {

    private final String name;

    public Column(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
