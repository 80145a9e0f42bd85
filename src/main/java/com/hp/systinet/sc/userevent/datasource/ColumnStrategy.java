package com.hp.systinet.sc.userevent.datasource;

import com.hp.systinet.annotation.NotNull;
import com.hp.systinet.annotation.Nullable;
import com.hp.systinet.sc.datasource.ColumnMetadata;
import com.hp.systinet.sc.datasource.ColumnValue;
import com.hp.systinet.sc.datasource.Filter;
import com.hp.systinet.sc.datasource.Order;
import com.hp.systinet.sc.datasource.filter.PropertyFilterDescriptor;
import com.hp.systinet.userevent.UserEvent;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;

/**
 * Strategy for handling one column of the {@link com.hp.systinet.sc.userevent.UserEventDataSource}.
 * Each column has only one strategy and each strategy handles only one column.
 * <b>Important note:</b> each strategy is shared by multiple instances of {@link com.hp.systinet.sc.userevent.UserEventDataSource}
 * and it must not keep references to any instance specific state (such as {@link com.hp.systinet.sc.datasource.DataSource}).
 *
 */
public interface ColumnStrategy<E extends UserEvent> {

    /**
     * Returns the column which this strategy handles.
     * @return column
     */
    public @NotNull String getColumn();

    /**
     * Creates {@link Filter} for the column.
     * Returns null if the column does not support filtering.
     *
     * @param filterDescriptor default filter descriptor created from bean metadata
     * @return  new {@link Filter}
     */
     public @Nullable Filter<?> createFilter(@NotNull PropertyFilterDescriptor filterDescriptor);

    /**
     * Returns possible values - known before db query was executed.
     *
     * @return possible values
     */
    public @Nullable List<ColumnValue> getPossibleColumnValues();

    /**
     * Creates {@link ColumnMetadata} for this column.
     * Allows customization of default meatadata.
     *
     * @return column metadata
     */
    public @Nullable ColumnMetadata createColumnMetadata();


    /**
     * Modifies specified criteria by applying specified filters.
     *
     * @param filter filter to be applied by the {@link CriteriaWrapper}
     * @param criteriaWrapper criteria on which filter is applied
     */
    public void applyFilter(@NotNull Filter<?> filter, @NotNull CriteriaWrapper criteriaWrapper);


    /**
     * Sorts only by the UserEvent's property this strategy handles.
     * The sorting does not consider sortings applied by other strategies (multi-column sorting).
     *  @param direction the direction of sorting
     * @param criteria to be extended by sorting
     */
    public void applySorting(@NotNull Order.Direction direction, @NotNull DetachedCriteria criteria);


    /**
     * Returns value of this column for specified event.
     *
     * @param event the user event
     * @return column value
     */
    @Nullable Object getColumnValue(@NotNull E event);
}
