/*
 * Builds user event data sources from the injected DataSourceFactory, passing the source/actor
 * filter and any extra parameters, then adds filters and a sort order to the result. The first
 * createDatasource sets up the base source, optionally limited to the working domain and always
 * sorted by event date, newest first. The second calls the first and then adds a filter on event
 * date.
 */
package com.hp.systinet.sc.userevent;

import com.hp.systinet.annotation.NotNull;
import com.hp.systinet.annotation.Nullable;
import com.hp.systinet.platform.userevent.EventSource;
import com.hp.systinet.sc.datasource.DataSourceFactory;
import com.hp.systinet.sc.datasource.Filter;
import com.hp.systinet.sc.datasource.Order;
import com.hp.systinet.sc.datasource.filter.DateOperator;
import com.hp.systinet.sc.datasource.filter.PropertyFilterDescriptor;
import com.hp.systinet.sc.datasource.filter.ValueCondition;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

public class UserEventDataSourceFactory {
    /**
     * Spring injects this field; createDatasource dereferences it, so it must be set before either
     * overload is called.
     */
    @Autowired
    private DataSourceFactory dataSourceFactory;

    public @NotNull UserEventDataSource createDatasource(@NotNull EnumMap<EventSource, EnumSet<RelationToActor>> sourceActorFilter, boolean workingDomainOnly, @NotNull Map<String, Object> otherParams) {
        Map<String, Object> dataSourceParams = new HashMap<>();
        dataSourceParams.put(UserEventDataSourceBase.PARAM_SOURCE_ACTOR_FILTER, sourceActorFilter);
        // Keys in otherParams are copied last, so an entry under PARAM_SOURCE_ACTOR_FILTER there
        // replaces the given sourceActorFilter.
        dataSourceParams.putAll(otherParams);
        // The cast relies on the factory returning a UserEventDataSource for this id; any other
        // type fails here with a ClassCastException.
        UserEventDataSource dataSource = (UserEventDataSource) dataSourceFactory.getDataSource(UserEventDataSource.DATASOURCE_ID, dataSourceParams);

        if(workingDomainOnly) {
            // The filter has one value, the name of the WORKING constant, matched against the
            // relation-to-domain column.
            addFilter(Collections.singleton(RelationToDomain.WORKING.name()), UserEventDataSource.COLUMN_RELATION_TO_DOMAIN, dataSource);
        }

        dataSource.setOrder(new Order(UserEventDataSource.COLUMN_EVENT_DATE, Order.Direction.DESC));

        return dataSource;
    }

    public @NotNull UserEventDataSource createDatasource(@NotNull EnumMap<EventSource, EnumSet<RelationToActor>> sourceActorFilter, boolean workingDomainOnly, @NotNull Date newerThan, @Nullable Map<String, Object> otherParams) {
        // A null otherParams becomes an empty map, because the other overload passes it to putAll.
        UserEventDataSource datasource = createDatasource(sourceActorFilter, workingDomainOnly,
                otherParams != null ? otherParams : Collections.<String, Object>emptyMap());
        // The date filter is added after any domain filter, so the source may hold both.
        addEventDateFilter(datasource, newerThan);
        return datasource;
    }

    /**
     * Adds new filter to data source.
     * @param includedValues column values included in filter
     * @param columnId id of the column in data source
     * @param dataSource data source
     */
    private void addFilter(@NotNull Collection<String> includedValues, @NotNull String columnId, @NotNull UserEventDataSource dataSource) {
        final PropertyFilterDescriptor descriptor = (PropertyFilterDescriptor) dataSource.createFilterDescriptor("property");
        descriptor.setName(columnId);
        final Filter<String> filter = dataSource.createFilter(descriptor);
        // Each value becomes its own condition on the same filter; an empty collection still adds
        // a filter, but with no values.
        for (String includedValue : includedValues) {
            final ValueCondition<String> value = filter.getValues().newValue();
            value.setValue(includedValue);
            filter.getValues().add(value);
        }
        dataSource.addFilter(filter);
    }

    /**
     * Adds new filter on event date filtering all events older than lastReadTime.
     * @param dataSource the data source
     * @param lastReadTime the date time
     */
    private void addEventDateFilter(UserEventDataSource dataSource, Date lastReadTime) {
        final PropertyFilterDescriptor descriptor = (PropertyFilterDescriptor) dataSource.createFilterDescriptor("property");
        descriptor.setName(UserEventDataSource.COLUMN_EVENT_DATE);
        final Filter<Date> filter = dataSource.createFilter(descriptor);
        final ValueCondition<Date> value = filter.getValues().newValue();
        value.setValue(lastReadTime);
        // The MORE operator keeps events dated after lastReadTime.
        value.setOperator(DateOperator.MORE);

        filter.getValues().add(value);
        dataSource.addFilter(filter);
    }
}
