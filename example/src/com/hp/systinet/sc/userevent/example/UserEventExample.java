/*
 * Demonstrates the user event API from the caller's side, inside a Spring context built from two
 * XML files. main registers two domains, gives alice an account and the single working domain
 * sales, and stores four artifact-change events by alice and bob spread over sales and ops. It
 * then makes alice the current user, prints the events of one data source, adds a message filter
 * to that same source and prints again, and lists the values of the relationToDomain column. print
 * works out the relation labels of each row by querying separate filtered data sources, and
 * addFilter is the helper that both main and print use to attach a one-value property filter.
 */
package com.hp.systinet.sc.userevent.example;

import com.hp.systinet.platform.userevent.EventSource;
import com.hp.systinet.repository.domain.Domain;
import com.hp.systinet.repository.domain.service.DomainService;
import com.hp.systinet.sc.datasource.Column;
import com.hp.systinet.sc.datasource.ColumnValue;
import com.hp.systinet.sc.datasource.Filter;
import com.hp.systinet.sc.datasource.Paginator;
import com.hp.systinet.sc.datasource.ResultRow;
import com.hp.systinet.sc.datasource.ResultSet;
import com.hp.systinet.sc.datasource.filter.PropertyFilterDescriptor;
import com.hp.systinet.sc.datasource.filter.ValueCondition;
import com.hp.systinet.sc.userevent.RelationToActor;
import com.hp.systinet.sc.userevent.UserEventDataSource;
import com.hp.systinet.sc.userevent.UserEventDataSourceFactory;
import com.hp.systinet.sc.userevent.factory.EventFactoryBaseImpl;
import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.security.usergroup.AccountApi;
import com.hp.systinet.userevent.Actor;
import com.hp.systinet.userevent.UserEvent;
import com.hp.systinet.userevent.UserEventCriterionFactory;
import com.hp.systinet.userevent.UserEventService;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.systinet.uddi.account.struct.UserAccount;

/**
 * Plays the caller of the library: stores events of two users in two domains and lists them for one user.
 */
public final class UserEventExample {

    /**
     * Shared by every getResult call below, so the main listing and the per-relation listings read
     * the same page settings.
     */
    private static final Paginator PAGE = new Paginator(0, 20, false);

    /**
     * Event factory of the caller: creates the actor of a new event.
     */
    public static class ExampleEventFactory extends EventFactoryBaseImpl {
        /**
         * Public wrapper around the inherited createActor, so main can call it on the instance
         * Spring builds.
         */
        public Actor newActor() {
            return createActor();
        }
    }

    private UserEventExample() {
    }

    public static void main(String[] args) {
        // try-with-resources closes the context, and with it its beans, whether main ends normally
        // or throws.
        try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext(
                "systinet-platform-stubs-context.xml", "sc-userevent-api-context.xml")) {
            context.getBean(DomainService.class).addDomain(new Domain("sales", "Sales"));
            context.getBean(DomainService.class).addDomain(new Domain("ops", "Operations"));
            // Only alice gets working domains, the set {sales}; two of the four events below are
            // stored in ops, outside that set.
            context.getBean(UserEventCriterionFactory.class).setWorkingDomains("alice", Collections.singleton("sales"));
            context.getBean(AccountApi.class).addUserAccount("alice", new UserAccount("Alice Smith"));
            UserEventService store = context.getBean(UserEventService.class);
            store.storeEvent(event("alice", "Alice Smith", "sales", 4, "Alice created the Billing contract"));
            store.storeEvent(event("bob", "Bob Jones", "ops", 3, "Bob changed the Billing WSDL"));
            store.storeEvent(event("bob", "Bob Jones", "sales", 2, "Bob approved the Billing contract"));
            store.storeEvent(event("alice", "Alice Smith", "ops", 1, "Alice retired the Legacy service"));
            // Set only after storing, so the data sources created below, and their queries, run
            // with alice as the current user.
            SecurityContext.setCurrent(new SecurityContext("alice", new HashMap<String, Object>()));

            UserEventDataSourceFactory factory = context.getBean(UserEventDataSourceFactory.class);
            EnumMap<EventSource, EnumSet<RelationToActor>> sources = new EnumMap<EventSource, EnumSet<RelationToActor>>(EventSource.class);
            // allOf holds both ME and OTHERS, so events by alice and by bob both fall under the
            // single ARTIFACT_CHANGE source.
            sources.put(EventSource.ARTIFACT_CHANGE, EnumSet.allOf(RelationToActor.class));
            UserEventDataSource dataSource = factory.createDatasource(sources, false, Collections.<String, Object>emptyMap());
            System.out.println("Events of alice:");
            print(dataSource, factory, sources);

            // The filter goes onto the same dataSource, so the next print narrows the first
            // listing; two stored messages contain "contract", those of the events 4 and 2 hours
            // old.
            addFilter(dataSource, UserEventDataSource.COLUMN_MESSAGE, "%contract%");
            System.out.println("Events whose message is like %contract%:");
            print(dataSource, factory, sources);

            System.out.println("Possible values of relationToDomain:");
            for (ColumnValue value : dataSource.getPossibleColumnValues(new Column(UserEventDataSource.COLUMN_RELATION_TO_DOMAIN))) {
                System.out.println("  " + value.getValue() + ": " + value.getLabel());
            }

            // createBean instantiates and autowires the factory through the context, so whatever
            // the base class needs is injected before newActor runs.
            Actor actor = context.getAutowireCapableBeanFactory().createBean(ExampleEventFactory.class).newActor();
            System.out.println("Actor of a new event: " + actor.getId() + " (" + actor.getName() + ")");
        }
    }

    private static UserEvent event(String login, String name, String domain, int hoursAgo, String message) {
        UserEvent event = new UserEvent();
        event.setActor(new Actor(login, name));
        event.setSourceId(EventSource.ARTIFACT_CHANGE.getId());
        event.setEventTypeName("Artifact change");
        // 3600000 ms is one hour, and the L suffix makes the product a long; for example hoursAgo
        // 4 gives now minus 14,400,000 ms.
        event.setEventDate(new Date(System.currentTimeMillis() - hoursAgo * 3600000L));
        event.setDomainIds(domain);
        event.setMessage(message);
        event.setRecipients("alice,bob");
        return event;
    }

    /**
     * Adds a filter on the column keeping the value, compared by the column's default operator.
     */
    private static void addFilter(UserEventDataSource dataSource, String column, String value) {
        // The cast relies on the "property" descriptor type being a PropertyFilterDescriptor;
        // setName then chooses the column to filter on.
        PropertyFilterDescriptor descriptor = (PropertyFilterDescriptor) dataSource.createFilterDescriptor("property");
        descriptor.setName(column);
        Filter<String> filter = dataSource.createFilter(descriptor);
        ValueCondition<String> condition = filter.getValues().newValue();
        condition.setValue(value);
        filter.getValues().add(condition);
        dataSource.addFilter(filter);
    }

    /**
     * Prints the rows with their relations, which the data source tells by filtering on each relation.
     */
    private static void print(UserEventDataSource dataSource, UserEventDataSourceFactory factory,
            EnumMap<EventSource, EnumSet<RelationToActor>> sources) {
        // Maps an event id to its relation labels joined by ", "; a row in one relation-to-actor
        // value and one relation-to-domain value ends up as "actorLabel, domainLabel".
        Map<Object, String> relations = new HashMap<Object, String>();
        for (String column : new String[] {UserEventDataSource.COLUMN_RELATION_TO_ACTOR, UserEventDataSource.COLUMN_RELATION_TO_DOMAIN}) {
            for (ColumnValue value : dataSource.getPossibleColumnValues(new Column(column))) {
                // A new data source for each value keeps filters from piling up across values and
                // leaves the caller's dataSource, which may carry the message filter, untouched,
                // so relations cover all events.
                UserEventDataSource related = factory.createDatasource(sources, false, Collections.<String, Object>emptyMap());
                addFilter(related, column, (String) value.getValue());
                for (ResultRow row : related.getResult(PAGE).getRows()) {
                    // merge stores the first label for an id and appends each later label after a
                    // comma.
                    relations.merge(row.get(UserEventDataSource.COLUMN_ID), value.getLabel(), (a, b) -> a + ", " + b);
                }
            }
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        ResultSet result = dataSource.getResult(PAGE);
        for (ResultRow row : result.getRows()) {
            // Rows that matched no relation value have no entry in relations, so the last field
            // prints as null.
            System.out.println("  " + format.format((Date) row.get(UserEventDataSource.COLUMN_EVENT_DATE))
                    + " | " + row.get(UserEventDataSource.COLUMN_ACTOR_NAME)
                    + " | " + row.get(UserEventDataSource.COLUMN_MESSAGE)
                    + " | domains: " + row.get(UserEventDataSource.COLUMN_DOMAINS)
                    + " | " + relations.get(row.get(UserEventDataSource.COLUMN_ID)));
        }
        // The total comes from the pagination metadata, not from the rows printed, so it can
        // exceed the page when more events match.
        System.out.println("  total: " + result.getPaginationMetadata().getTotal());
    }
}
