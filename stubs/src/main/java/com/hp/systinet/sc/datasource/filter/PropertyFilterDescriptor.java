/* Stand-in for the Systinet platform's data-source framework: a filter of one column. */
package com.hp.systinet.sc.datasource.filter;

/**
 * Filter descriptor of the column named by it.
 */
public class PropertyFilterDescriptor implements FilterDescriptor {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "property " + name;
    }
}
