/*
 * Checks the user-event data source against a Spring context of platform stubs. A class-level
 * setup stores four events and one in-progress report, and each test logs in alice, builds a
 * source through the factory and reads it with getResult. The fixture events lie at hours 1 to 4
 * after T0, and rows() renders each row as its message's first word plus its two-digit hour, so
 * expected lists such as Bob03, Bob02, Alice01 read newest first. Every test shares the static
 * context, factory and stored events, so changing those events shifts the expected rows of all
 * tests.
 */
package com.hp.systinet.sc.userevent.datasource;

import com.hp.systinet.platform.userevent.EventSource;
import com.hp.systinet.report.ExecutionReport;
import com.hp.systinet.report.ExecutionReportService;
import com.hp.systinet.repository.IdentifierResolver;
import com.hp.systinet.repository.RepositoryService;
import com.hp.systinet.repository.domain.Domain;
import com.hp.systinet.repository.domain.service.DomainService;
import com.hp.systinet.repository.sdm.ArtifactBase;
import com.hp.systinet.repository.sdm.properties.Uuid;
import com.hp.systinet.sc.datasource.Column;
import com.hp.systinet.sc.datasource.ColumnValue;
import com.hp.systinet.sc.datasource.DataSourceException;
import com.hp.systinet.sc.datasource.Filter;
import com.hp.systinet.sc.datasource.Order;
import com.hp.systinet.sc.datasource.Paginator;
import com.hp.systinet.sc.datasource.ResultRow;
import com.hp.systinet.sc.datasource.ResultSet;
import com.hp.systinet.sc.datasource.filter.DateOperator;
import com.hp.systinet.sc.datasource.filter.PropertyFilterDescriptor;
import com.hp.systinet.sc.datasource.filter.StringOperator;
import com.hp.systinet.sc.datasource.filter.ValueCondition;
import com.hp.systinet.sc.datasource.filter.ValueOperator;
import com.hp.systinet.sc.datasource.filter.ValueRange;
import com.hp.systinet.sc.datasource.impl.FilterImpl;
import com.hp.systinet.sc.userevent.RelationToActor;
import com.hp.systinet.sc.userevent.UserEventDataSource;
import com.hp.systinet.sc.userevent.UserEventDataSourceFactory;
import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.userevent.Actor;
import com.hp.systinet.userevent.UserEvent;
import com.hp.systinet.userevent.UserEventCriterionFactory;
import com.hp.systinet.userevent.UserEventService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

public class UserEventDataSourceTest {

    /**
     * Milliseconds in one hour; each fixture event is dated T0 plus its hour times this.
     */
    private static final long HOUR = 3600000L;
    /**
     * Base of all fixture dates; rows() subtracts it again to recover the hour of each row.
     */
    private static final long T0 = 1767225600000L; // 2026-01-01
    /**
     * Set both as the in-progress task event's linkParam1 and as the uuid of the report artifact,
     * and inProgressTaskEventGetsItsReportAndPausedFlag expects that artifact back on the event's
     * row.
     */
    private static final String REPORT_UUID = "6f1c2b8e-0d4a-4e7b-9a51-3c2f8e9d1a00";

    /**
     * Opened once for the class and closed in closeContexts; the factory and every other bean are
     * looked up from it.
     */
    private static ClassPathXmlApplicationContext context;
    private static UserEventDataSourceFactory factory;
    /**
     * Kept so the in-progress test can check with assertSame that the row holds this very
     * instance.
     */
    private static ArtifactBase report;

    @BeforeClass
    public static void startContexts() {
        context = new ClassPathXmlApplicationContext("systinet-platform-stubs-context.xml", "sc-userevent-api-context.xml");
        factory = context.getBean(UserEventDataSourceFactory.class);
        DomainService domainService = context.getBean(DomainService.class);
        // Zeta is added before Alpha, so the Alpha, Zeta order checked in
        // possibleValuesAreLabelsAndDomainsByName cannot come from insertion order.
        domainService.addDomain(new Domain("dz", "Zeta"));
        domainService.addDomain(new Domain("da", "Alpha"));
        // Only da is a working domain of alice, so the working-domain flag keeps the hour 1 and
        // hour 3 events, and relationToDomain OTHER keeps the dz ones.
        context.getBean(UserEventCriterionFactory.class).setWorkingDomains("alice", Collections.singleton("da"));

        UserEventService store = context.getBean(UserEventService.class);
        // The recipients decide what alice sees: the events at hours 1 to 3 list her, while the
        // hour 4 event lists only bob and shows up only when PARAM_RECIPIENT_FILTERED is "false".
        store.storeEvent(event("alice", EventSource.ARTIFACT_CHANGE, "da", 1, "Alice changed the WSDL", "alice,bob"));
        store.storeEvent(event("bob", EventSource.ARTIFACT_CHANGE, "dz", 2, "Bob approved the contract", "alice,bob"));
        // This is the only task event that alice receives and the only one in progress, and it
        // links to the report artifact through REPORT_UUID.
        UserEvent running = event("bob", EventSource.TASK, "da", 3, "Bob runs the report", "alice");
        running.setInProgress(true);
        running.setLinkParam1(REPORT_UUID);
        store.storeEvent(running);
        store.storeEvent(event("alice", EventSource.TASK, "dz", 4, "Alice imported services", "bob"));

        // The report artifact is stored in the repository, and its execution report is owned by
        // the artifact's resolved path and added with a current request.
        report = new ArtifactBase("reportArtifact", new Uuid(REPORT_UUID));
        context.getBean(RepositoryService.class).addArtifact(report);
        IdentifierResolver resolver = context.getBean(IdentifierResolver.class);
        ExecutionReportService reports = context.getBean(ExecutionReportService.class);
        reports.addReport(new ExecutionReport(1, resolver.getArtifactPath(report.get_uuid())), true);
    }

    @AfterClass
    public static void closeContexts() {
        context.close();
    }

    @Before
    public void logIn() {
        // This runs before every test because unsupportedFiltersSortsPaginatorsAndMissingUserFail
        // clears the current user.
        SecurityContext.setCurrent(new SecurityContext("alice", new HashMap<String, Object>()));
    }

    /**
     * The actor's display name is the login in upper case, so the actorName column reads "BOB"
     * while actorPrincipal reads "bob". Only the hour 1 event gets the artifact uuid "a-1", which
     * PARAM_ARTIFACT_UUID selects.
     */
    private static UserEvent event(String actor, EventSource source, String domains, int hour, String message, String recipients) {
        UserEvent event = new UserEvent();
        event.setActor(new Actor(actor, actor.toUpperCase()));
        event.setSourceId(source.getId());
        event.setDomainIds(domains);
        // The int hour is widened to long by the multiplication with HOUR, so the product cannot
        // overflow int.
        event.setEventDate(new Date(T0 + hour * HOUR));
        event.setEventTypeName(source.name());
        event.setMessage(message);
        event.setRecipients(recipients);
        event.setArtifactUuids(hour == 1 ? "a-1" : null);
        return event;
    }

    /**
     * A null set leaves that source out of the map, and a map with no sources yields no rows at
     * all.
     */
    private static EnumMap<EventSource, EnumSet<RelationToActor>> sources(EnumSet<RelationToActor> afchange, EnumSet<RelationToActor> task) {
        EnumMap<EventSource, EnumSet<RelationToActor>> map = new EnumMap<EventSource, EnumSet<RelationToActor>>(EventSource.class);
        if (afchange != null) {
            map.put(EventSource.ARTIFACT_CHANGE, afchange);
        }
        if (task != null) {
            map.put(EventSource.TASK, task);
        }
        return map;
    }

    /**
     * Both relations are allowed for both sources, and false means no working-domain restriction,
     * so only recipients, params and filters narrow the rows.
     */
    private static UserEventDataSource all(Map<String, Object> params) {
        EnumSet<RelationToActor> both = EnumSet.allOf(RelationToActor.class);
        return factory.createDatasource(sources(both, both), false, params);
    }

    private static ResultSet page(UserEventDataSource dataSource) {
        // Ten rows hold all four fixture events. The false third argument keeps the total counted,
        // while true reports -1 as the total.
        return dataSource.getResult(new Paginator(0, 10, false));
    }

    /** Each row as the first word of its message, its actor, and the hour of its date. */
    private static List<String> rows(UserEventDataSource dataSource) {
        List<String> result = new ArrayList<String>();
        for (ResultRow row : page(dataSource).getRows()) {
            long hour = (((Date) row.get("date")).getTime() - T0) / HOUR;
            // For example, "Bob runs the report" dated T0 plus 3 hours loses everything from its
            // first space on and becomes "Bob03".
            result.add(String.format("%s%02d", ((String) row.get("message")).replaceAll(" .*", ""), hour));
        }
        return result;
    }

    private static <V> UserEventDataSource filtered(String column, ValueOperator operator, V... values) {
        // Starting from all() with empty params keeps recipient filtering on, so the hour 4 event
        // never appears in filtered results.
        UserEventDataSource dataSource = all(Collections.<String, Object>emptyMap());
        addFilter(dataSource, column, operator, values);
        return dataSource;
    }

    private static <V> void addFilter(UserEventDataSource dataSource, String column, ValueOperator operator, V... values) {
        PropertyFilterDescriptor descriptor = (PropertyFilterDescriptor) dataSource.createFilterDescriptor("property");
        descriptor.setName(column);
        Filter<V> filter = dataSource.createFilter(descriptor);
        // Each value becomes its own condition with the same operator. relationToActor treats two
        // values as alternatives, and actorName rejects more than one.
        for (V value : values) {
            ValueCondition<V> condition = filter.getValues().newValue();
            condition.setValue(value);
            condition.setOperator(operator);
            filter.getValues().add(condition);
        }
        dataSource.addFilter(filter);
    }

    private static UserEventDataSource dateRange(DateOperator operator, int fromHour, int toHour) {
        // The condition built for the lower date is read back as a ValueRange and given its upper
        // bound; without that bound a BETWEEN filter fails, as the first assertFails shows.
        UserEventDataSource dataSource = filtered("date", operator, new Date(T0 + fromHour * HOUR));
        ((ValueRange<Date>) dataSource.listFilters().get(0).getValues().get(0)).setUpper(new Date(T0 + toHour * HOUR));
        return dataSource;
    }

    private static void assertFails(String message, UserEventDataSource dataSource) {
        // fail() throws an AssertionError, not a DataSourceException, so it escapes the catch when
        // reading the page does not fail.
        try {
            page(dataSource);
            fail("expected: " + message);
        } catch (DataSourceException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void factoryKeepsSourcesRelationsWorkingDomainsAndNewerEvents() {
        // The hour 4 event is missing because alice is not among its recipients.
        assertEquals(Arrays.asList("Bob03", "Bob02", "Alice01"), rows(all(Collections.<String, Object>emptyMap())));
        EnumSet<RelationToActor> me = EnumSet.of(RelationToActor.ME);
        EnumSet<RelationToActor> others = EnumSet.of(RelationToActor.OTHERS);
        Map<String, Object> none = Collections.emptyMap();
        // ME on artifact changes alone keeps alice's own artifact-change event, the one at hour 1.
        assertEquals(Arrays.asList("Alice01"), rows(factory.createDatasource(sources(me, null), false, none)));
        assertEquals(Arrays.asList("Bob03", "Bob02"), rows(factory.createDatasource(sources(others, others), false, none)));
        assertEquals(Collections.emptyList(), rows(factory.createDatasource(sources(null, null), false, none)));
        // True restricts the rows to the working domain da. That drops Bob02 in dz, leaving Bob03
        // as a task by another user and Alice01 as alice's own artifact change.
        assertEquals(Arrays.asList("Bob03", "Alice01"), rows(factory.createDatasource(sources(me, others), true, none)));
        // This overload keeps only events after T0 plus one hour. Alice01, dated exactly at that
        // bound, is dropped although ME is allowed for artifact changes, so the bound is
        // exclusive.
        assertEquals(Arrays.asList("Bob03", "Bob02"),
                rows(factory.createDatasource(sources(EnumSet.allOf(RelationToActor.class), others), false, new Date(T0 + HOUR), null)));
    }

    @Test
    public void resultHoldsEveryColumnAndParamsNarrowIt() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(UserEventDataSource.PARAM_NEW_FLAG_DATE, new Date(T0 + HOUR));
        UserEventDataSource dataSource = all(params);
        // First row 1 with count 1 picks the second row, Bob02, from Bob03, Bob02 and Alice01, and
        // still reports all 3 as the total.
        ResultSet result = dataSource.getResult(new Paginator(1, 1, false));
        assertEquals(1, result.getPaginationMetadata().getReturned());
        assertEquals(3, result.getPaginationMetadata().getTotal());
        assertEquals(3, dataSource.getTotalCount());
        assertEquals(-1, dataSource.getResult(new Paginator(0, 1, true)).getPaginationMetadata().getTotal());
        ResultRow row = result.getRows().get(0);
        UserEvent bean = (UserEvent) row.get("bean");
        assertEquals(bean.getId(), row.get("id"));
        assertEquals(new Date(T0 + 2 * HOUR), row.get("date"));
        assertEquals("BOB", row.get("actorName"));
        assertEquals("bob", row.get("actorPrincipal").toString());
        assertEquals("dz", row.get("domains"));
        assertEquals("Bob approved the contract", row.get("message"));
        assertEquals(true, row.get("newFlag"));
        assertEquals(false, row.get("pausedFlag"));
        assertEquals("ARTIFACT_CHANGE", row.get("typeName"));
        assertEquals(false, page(all(params)).getRows().get(2).get("newFlag"));

        params.clear();
        params.put(UserEventDataSource.PARAM_ARTIFACT_UUID, "a-1");
        assertEquals(Arrays.asList("Alice01"), rows(all(params)));
        params.clear();
        // The value is the string "false", and it brings back the hour 4 event that alice does not
        // receive.
        params.put(UserEventDataSource.PARAM_RECIPIENT_FILTERED, "false");
        assertEquals(Arrays.asList("Bob03", "Alice04", "Bob02", "Alice01"), rows(all(params)));
        assertEquals(4, all(params).getTotalCount());
        // The recipient param is still set here. Bob02, dated exactly at the maximum, stays, so
        // this bound is inclusive.
        params.put(UserEventDataSource.PARAM_MAX_DATE, new Date(T0 + 2 * HOUR));
        assertEquals(Arrays.asList("Bob02", "Alice01"), rows(all(params)));
        params.clear();
        // Marking TASK unsupported drops Bob03 even though the sources map allows tasks, and the
        // total count follows.
        params.put(UserEventDataSource.PARAM_UNSUPPORTED_EVENT_SOURCES, EnumSet.of(EventSource.TASK));
        assertEquals(Arrays.asList("Bob02", "Alice01"), rows(all(params)));
        assertEquals(2, all(params).getTotalCount());
    }

    @Test
    public void filtersAndSortingNarrowAndOrderTheRows() {
        // Bob03, in progress and dated at the upper bound, is left out, just as in the
        // LESS_OR_EQUAL case below.
        assertEquals(Arrays.asList("Bob02"), rows(dateRange(DateOperator.BETWEEN, 2, 3)));
        // MORE_OR_EQUAL keeps the event at hour 2, while MORE on the next line drops it.
        assertEquals(Arrays.asList("Bob03", "Bob02"), rows(filtered("date", DateOperator.MORE_OR_EQUAL, new Date(T0 + 2 * HOUR))));
        assertEquals(Arrays.asList("Bob03"), rows(filtered("date", DateOperator.MORE, new Date(T0 + 2 * HOUR))));
        // a past upper bound leaves in-progress events out
        assertEquals(Arrays.asList("Bob02", "Alice01"), rows(filtered("date", DateOperator.LESS_OR_EQUAL, new Date(T0 + 3 * HOUR))));
        assertEquals(Arrays.asList("Alice01"), rows(filtered("date", DateOperator.LESS, new Date(T0 + 2 * HOUR))));
        assertEquals(Arrays.asList("Bob02"), rows(filtered("date", DateOperator.EQUALS, new Date(T0 + 2 * HOUR))));
        // The lowercase pattern matches the display name "BOB", so LIKE ignores case here, as it
        // does for "WSDL" in the message below.
        assertEquals(Arrays.asList("Bob03", "Bob02"), rows(filtered("actorName", StringOperator.LIKE, "%bo%")));
        assertEquals(Arrays.asList("Alice01"), rows(filtered("message", StringOperator.LIKE, "%wsdl%")));
        assertEquals(Arrays.asList("Alice01"), rows(filtered("relationToActor", StringOperator.EQUALS, "ME")));
        assertEquals(Arrays.asList("Bob03", "Bob02", "Alice01"), rows(filtered("relationToActor", StringOperator.EQUALS, "ME", "OTHERS")));
        // The hour 4 event is also in dz, but alice is not among its recipients.
        assertEquals(Arrays.asList("Bob02"), rows(filtered("domains", StringOperator.EQUALS, "dz")));
        // no domains listed as possible values: the chosen one still narrows the rows
        UserEventDataSource unlisted = filtered("domains", StringOperator.EQUALS, "dz");
        ((UserEventDataSourceImpl) unlisted).setDomainService(new DomainService());
        assertEquals(Arrays.asList("Bob02"), rows(unlisted));
        // OTHER means domains outside alice's working set {da}, which leaves only Bob02 once
        // recipients are filtered.
        assertEquals(Arrays.asList("Bob02"), rows(filtered("relationToDomain", StringOperator.EQUALS, "OTHER")));
        UserEventDataSource sorted = all(Collections.<String, Object>emptyMap());
        // Ascending by message text gives "Alice changed…", then "Bob approved…", then "Bob
        // runs…", the reverse of the default newest-first order.
        sorted.setOrder(new Order("message", Order.Direction.ASC));
        assertEquals(Arrays.asList("Alice01", "Bob02", "Bob03"), rows(sorted));
    }

    @Test
    public void unsupportedFiltersSortsPaginatorsAndMissingUserFail() {
        // BETWEEN with no upper bound set is rejected, unlike dateRange, which adds one.
        assertFails("Unsupported filter on column date.", filtered("date", DateOperator.BETWEEN, new Date(T0)));
        // message accepts only LIKE, actorName only a single value, and relationToActor only
        // EQUALS.
        assertFails("Unsupported filter on column message.", filtered("message", StringOperator.EQUALS, "x"));
        assertFails("Unsupported filter on column actorName.", filtered("actorName", StringOperator.LIKE, "a", "b"));
        assertFails("Unsupported filter on column relationToActor.", filtered("relationToActor", StringOperator.LIKE, "ME"));
        // id is a known column that cannot be filtered or sorted, while foo is unknown.
        // createFilter gives null for both, so a FilterImpl is built by hand to reach the check in
        // getResult.
        for (String column : Arrays.asList("id", "foo")) {
            PropertyFilterDescriptor descriptor = new PropertyFilterDescriptor();
            descriptor.setName(column);
            UserEventDataSource dataSource = all(Collections.<String, Object>emptyMap());
            assertNull(dataSource.createFilter(descriptor));
            dataSource.addFilter(new FilterImpl<String>(descriptor, null));
            assertFails(column.equals("id") ? "Column id does not support filtering." : "Unknown filter column foo.", dataSource);
            dataSource = all(Collections.<String, Object>emptyMap());
            dataSource.setOrder(new Order(column, Order.Direction.ASC));
            assertFails(column.equals("id") ? "Column id does not support sorting." : "Unknown sort column foo.", dataSource);
        }
        try {
            // A negative row count is rejected, and the message names both the first row and the
            // count.
            all(Collections.<String, Object>emptyMap()).getResult(new Paginator(0, -1, false));
            fail();
        } catch (DataSourceException e) {
            assertEquals("Invalid paginator: first row 0, row count -1.", e.getMessage());
        }
        // With no current user, a source that asks for ME fails only when it is read. The @Before
        // method logs alice in again for the next test.
        SecurityContext.setCurrent(null);
        assertFails("No user is logged in.", factory.createDatasource(
                sources(EnumSet.of(RelationToActor.ME), null), false, Collections.<String, Object>emptyMap()));
    }

    @Test
    public void possibleValuesAreLabelsAndDomainsByName() {
        UserEventDataSource dataSource = all(Collections.<String, Object>emptyMap());
        // Relation labels come from the localization bundle, not from the enum constant names.
        assertEquals(Arrays.asList("Me", "Others"), labels(dataSource.getPossibleColumnValues(new Column("relationToActor"))));
        assertEquals(Arrays.asList("Working domains", "Other domains"),
                labels(dataSource.getPossibleColumnValues(new Column("relationToDomain"))));
        List<ColumnValue> domains = dataSource.getPossibleColumnValues(new Column("domains"));
        // Domains are listed by name, Alpha before Zeta, and each value is the domain id, here da.
        assertEquals(Arrays.asList("Alpha", "Zeta"), labels(domains));
        assertEquals("da", domains.get(0).getValue());
    }

    private static List<String> labels(List<ColumnValue> values) {
        List<String> labels = new ArrayList<String>();
        for (ColumnValue value : values) {
            labels.add(value.getLabel());
        }
        return labels;
    }

    @Test
    public void inProgressTaskEventGetsItsReportAndPausedFlag() {
        List<ResultRow> rows = page(all(Collections.<String, Object>emptyMap())).getRows();
        // Row 0 is Bob03, the in-progress task event whose linkParam1 names the report artifact.
        assertSame(report, rows.get(0).get("inProgressReport"));
        assertEquals(true, rows.get(0).get("pausedFlag"));
        // Row 1 is Bob02, an artifact change that is not in progress, so it has no report and is
        // not paused.
        assertNull(rows.get(1).get("inProgressReport"));
        assertFalse((Boolean) rows.get(1).get("pausedFlag"));
    }
}
