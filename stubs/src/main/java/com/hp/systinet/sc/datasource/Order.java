/* Stand-in for the Systinet platform's data-source framework: the sorting of a data source. */
package com.hp.systinet.sc.datasource;

/**
 * Sorting by one column.
 */
public class Order {

    /**
     * Direction of the sorting.
     */
    public enum Direction { ASC, DESC }

    private final String id;

    private final Direction direction;

    public Order(String id, Direction direction) {
        this.id = id;
        this.direction = direction;
    }

    public String getId() {
        return id;
    }

    public Direction getDirection() {
        return direction;
    }
}
