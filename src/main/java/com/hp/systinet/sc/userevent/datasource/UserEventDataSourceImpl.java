/*
 * Concrete data source over plain UserEvent rows: it hands UserEvent.class and the params to the
 * shared base class and adds only an event-type-name column to the common ones.
 */
package com.hp.systinet.sc.userevent.datasource;

import com.hp.systinet.annotation.NotNull;
import com.hp.systinet.sc.datasource.ResultRow;
import com.hp.systinet.sc.userevent.UserEventDataSource;
import com.hp.systinet.userevent.UserEvent;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Data source of all user events.
 */
public class UserEventDataSourceImpl extends UserEventDataSourceBaseImpl<UserEvent> implements UserEventDataSource {

    public UserEventDataSourceImpl(Map<String, Object> params) {
        super(UserEvent.class, params);
    }

    @NotNull
    @Override
    protected List<ColumnStrategy<UserEvent>> createExtraColumnStrategies() {
        // A single extra strategy, returned in an immutable singleton list.
        return Collections.<ColumnStrategy<UserEvent>>singletonList(new EventTypeNameColumnStrategy<UserEvent>());
    }

    @Override
    protected void performExtraComputations(@NotNull List<ResultRow> data) {
        // no columns to compute beside the common ones
    }
}
