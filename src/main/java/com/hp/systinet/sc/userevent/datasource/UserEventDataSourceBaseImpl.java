/*
 * Serves user events as paged, filtered and sorted table rows. It builds a Hibernate
 * DetachedCriteria for the event class and hands it to the user event service. Each column is
 * handled by a column strategy, looked up by name in a lazily built map of common strategies plus
 * any a subclass adds; a strategy turns filters into criteria, applies sorting and extracts a cell
 * value from each event. getResult and getTotalCount apply the same restrictions: column filters
 * from this and decorated sources, the source/actor filter, then the recipient, artifact, max-date
 * and excluded-source restrictions fixed at construction. A strategy can mark the shared
 * CriteriaWrapper as matching nothing, which ends both methods before any query. After rows are
 * built, in-progress task events are enriched from report artifacts and execution reports, then
 * the subclass runs its own computations.
 */
package com.hp.systinet.sc.userevent.datasource;

import com.hp.systinet.annotation.NotNull;
import com.hp.systinet.annotation.Nullable;
import com.hp.systinet.persistence.dao.selection.FilterFactory;
import com.hp.systinet.persistence.dao.selection.PaginatedResult;
import com.hp.systinet.persistence.dao.selection.Pagination;
import com.hp.systinet.platform.userevent.EventSource;
import com.hp.systinet.report.ExecutionReport;
import com.hp.systinet.report.ExecutionReportService;
import com.hp.systinet.repository.IdentifierResolver;
import com.hp.systinet.repository.RepositoryService;
import com.hp.systinet.repository.command.FindCommand;
import com.hp.systinet.repository.criteria.filtering.ArtifactFilter;
import com.hp.systinet.repository.criteria.filtering.PropertyFilter;
import com.hp.systinet.repository.domain.Domain;
import com.hp.systinet.repository.domain.service.DomainService;
import com.hp.systinet.repository.sdm.ArtifactBase;
import com.hp.systinet.repository.sdm.ValuesFactory;
import com.hp.systinet.repository.sdm.properties.Uuid;
import com.hp.systinet.repository.structures.ArtifactPartSelector;
import com.hp.systinet.sc.datasource.Column;
import com.hp.systinet.sc.datasource.ColumnMetadata;
import com.hp.systinet.sc.datasource.ColumnValue;
import com.hp.systinet.sc.datasource.DataSource;
import com.hp.systinet.sc.datasource.DataSourceException;
import com.hp.systinet.sc.datasource.DecoratingAbstractDataSource;
import com.hp.systinet.sc.datasource.Filter;
import com.hp.systinet.sc.datasource.Order;
import com.hp.systinet.sc.datasource.PaginationMetadata;
import com.hp.systinet.sc.datasource.Paginator;
import com.hp.systinet.sc.datasource.ResultRow;
import com.hp.systinet.sc.datasource.ResultSet;
import com.hp.systinet.sc.datasource.filter.DateOperator;
import com.hp.systinet.sc.datasource.filter.FilterDescriptor;
import com.hp.systinet.sc.datasource.filter.FilterValues;
import com.hp.systinet.sc.datasource.filter.NumberOperator;
import com.hp.systinet.sc.datasource.filter.PropertyFilterDescriptor;
import com.hp.systinet.sc.datasource.filter.StringOperator;
import com.hp.systinet.sc.datasource.filter.ValueCondition;
import com.hp.systinet.sc.datasource.filter.ValueOperator;
import com.hp.systinet.sc.datasource.filter.ValueRange;
import com.hp.systinet.sc.datasource.impl.FilterImpl;
import com.hp.systinet.sc.datasource.impl.PaginationMetadataImpl;
import com.hp.systinet.sc.datasource.impl.ResultSetImpl;
import com.hp.systinet.sc.datasource.impl.filter.FilterValuesRangeImpl;
import com.hp.systinet.sc.userevent.RelationToActor;
import com.hp.systinet.sc.userevent.RelationToDomain;
import com.hp.systinet.sc.userevent.UserEventDataSourceBase;
import com.hp.systinet.sc.userevent.l10n.ScUserEventApiL10n;
import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.security.role.Principal;
import com.hp.systinet.userevent.FindEventsOptimization;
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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Junction;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Required;

/**
 * Base implementation of the user events data source that allow to create more specific data sources.
 */
public abstract class UserEventDataSourceBaseImpl<E extends UserEvent> extends DecoratingAbstractDataSource implements UserEventDataSourceBase {

    /**
     * Used only by getReportUuid, to warn about event link parameters that cannot be turned into a
     * UUID.
     */
    private static final Log log = LogFactory.getLog(UserEventDataSourceBaseImpl.class);

    private UserEventService userEventService;

    private UserEventCriterionFactory criterionFactory;

    private DomainService domainService;

    private RepositoryService repositoryService;

    private ValuesFactory valuesFactory;

    private IdentifierResolver identifierResolver;

    private ExecutionReportService executionReportService;

    /**
     * Maps each column name to its strategy; stays null until getColumnStrategyMap first builds
     * it.
     */
    private Map<String, ColumnStrategy<E>> columnStrategyMap;

    /**
     * Metadata for the columns whose strategy returns non-null metadata; built once by
     * getColumnMetadata and reused for every result set.
     */
    private List<ColumnMetadata> columnMetadata;

    /**
     * When true, every query also gets the recipient criterion from the criterion factory.
     */
    private final boolean recipientFiltered;

    /**
     * Optional map from event source to the allowed actor relations; null restricts nothing, while
     * an empty map makes every query match nothing.
     */
    private final EnumMap<EventSource, EnumSet<RelationToActor>> sourceActorFilter;

    /**
     * When set, only events matching the artifact UUID criterion are returned; its presence also
     * turns recipient filtering off by default.
     */
    private final String artifactUuid;

    /**
     * Inclusive upper bound on eventDate, applied only when non-null.
     */
    private final Date maxDate;

    /**
     * Events dated strictly after this instant are flagged as new; when null, every new flag is
     * false.
     */
    private final Date newFlagDate;

    /**
     * Root entity class for every DetachedCriteria this data source builds.
     */
    private final Class<E> eventClass;

    /**
     * Sources whose events are excluded by sourceId; empty unless the parameter is given, which is
     * allowed only for the plain UserEvent class.
     */
    private Set<EventSource> unsupportedEventSources;
    
    /**
     * Reads optional parameters from params; a missing key leaves the matching field null. The
     * casts on the date, map and set parameters throw ClassCastException if a caller passes
     * another type.
     */
    protected UserEventDataSourceBaseImpl(Class<E> eventClass, Map<String, Object> params) {
        unsupportedEventSources = EnumSet.noneOf(EventSource.class);
        this.eventClass = eventClass;
        Object artifactUuidParam = params.get(PARAM_ARTIFACT_UUID);
        artifactUuid = artifactUuidParam != null ? artifactUuidParam.toString() : null;
        maxDate = (Date) params.get(PARAM_MAX_DATE);
        newFlagDate = (Date) params.get(PARAM_NEW_FLAG_DATE);

        // A missing flag enables recipient filtering only when no artifact UUID is given. A
        // non-Boolean value is parsed from its string form, so "TRUE" gives true and any other
        // text gives false.
        Object recipientFilteredParam = params.get(PARAM_RECIPIENT_FILTERED);
        if (recipientFilteredParam == null) {
            recipientFiltered = (artifactUuid == null);
        } else if (recipientFilteredParam instanceof Boolean) {
            recipientFiltered = (Boolean) recipientFilteredParam;
        } else {
            recipientFiltered = Boolean.valueOf(recipientFilteredParam.toString());
        }
        sourceActorFilter = (EnumMap<EventSource, EnumSet<RelationToActor>>) params.get(PARAM_SOURCE_ACTOR_FILTER);
        // A subclass bound to a narrower event class rejects this parameter with a
        // DataSourceException rather than ignoring it.
        if (params.containsKey(PARAM_UNSUPPORTED_EVENT_SOURCES)) {
            if (eventClass != UserEvent.class) {
                throw new DataSourceException(ScUserEventApiL10n.newL10n("dataSource.unsupported-parameter", PARAM_UNSUPPORTED_EVENT_SOURCES));
            }
            unsupportedEventSources = (Set<EventSource>) params.get(PARAM_UNSUPPORTED_EVENT_SOURCES);
        }
    }

    @Required
    public void setUserEventService(UserEventService userEventService) {
        this.userEventService = userEventService;
    }

    @Required
    public void setCriterionFactory(UserEventCriterionFactory criterionFactory) {
        this.criterionFactory = criterionFactory;
    }

    /**
     * Lets subclasses build extra criteria with the same factory used for recipient, artifact and
     * domain restrictions.
     */
    protected UserEventCriterionFactory getCriterionFactory() {
        return criterionFactory;
    }

    @Required
    public void setDomainService(DomainService domainService) {
        this.domainService = domainService;
    }

    @Required
    public void setRepositoryService(RepositoryService repositoryService) {
        this.repositoryService = repositoryService;
    }

    @Required
    public void setValuesFactory(ValuesFactory valuesFactory) {
        this.valuesFactory = valuesFactory;
    }

    @Required
    public void setIdentifierResolver(IdentifierResolver identifierResolver) {
        this.identifierResolver = identifierResolver;
    }

    @Required
    public void setExecutionReportService(ExecutionReportService executionReportService) {
        this.executionReportService = executionReportService;
    }

    /**
     * Returns the same set instance the field holds, so subclasses see the set given in the
     * parameters.
     */
    protected final Set<EventSource> getUnsupportedEventSources() {
        return unsupportedEventSources;
    }

    /**
     * Columns every event data source gets. getColumnStrategyMap registers them before the
     * subclass strategies, so a subclass strategy for the same column replaces the common one.
     */
    @NotNull
    private List<ColumnStrategy<E>> createCommonColumnStrategies() {
        List<ColumnStrategy<E>> strategies = new ArrayList<ColumnStrategy<E>>();

        strategies.add(new BeanColumnStrategy());
        strategies.add(new IdColumnStrategy());
        strategies.add(new EventDateColumnStrategy());
        strategies.add(new ActorNameColumnStrategy());
        strategies.add(new ActorPrincipalColumnStrategy());
        strategies.add(new RelationToActorColumnStrategy());
        strategies.add(new DomainsColumnStrategy());
        strategies.add(new RelationToDomainColumnStrategy());
        strategies.add(new MessageColumnStrategy());
        strategies.add(new NewFlagColumnStrategy());
        strategies.add(new PausedFlagColumnStrategy());

        return strategies;
    }

    /**
     * Returns null, rather than failing, for a column that has no strategy, while applyFilters
     * throws for the same case. Any descriptor that is not a PropertyFilterDescriptor is rejected.
     */
    public final Filter createFilter(FilterDescriptor descriptor) {
        if (descriptor instanceof PropertyFilterDescriptor) {
            PropertyFilterDescriptor filterDescriptor = (PropertyFilterDescriptor) descriptor;
            String column = filterDescriptor.getName();
            ColumnStrategy<E> strategy = getColumnStrategyMap().get(column);
            if (strategy == null) {
                return null;
            }
            return strategy.createFilter(filterDescriptor);
        } else {
            throw new DataSourceException(ScUserEventApiL10n.newL10n("dataSource.unsupported-filter-descriptor-type", descriptor));
        }
    }

    public final ResultSet getResult(@NotNull Paginator paginator) {
        Validate.notNull(paginator);
        List<ColumnMetadata> columnMetadata = getColumnMetadata();

        // A fresh criteria is built on each call, so restrictions from earlier calls never
        // accumulate.
        CriteriaWrapper criteriaWrapper = new CriteriaWrapper(DetachedCriteria.forClass(eventClass));
        applyFilters(criteriaWrapper);
        applySourceActorFilter(sourceActorFilter, criteriaWrapper);

        // A strategy or the source/actor filter has shown that no row can match, so an empty page
        // is returned without a query. It echoes the paginator's first and count, with zero
        // records and a zero total.
        if (criteriaWrapper.getMatchesNothing()) {
            return new ResultSetImpl(Collections.<ResultRow>emptyList(), new PaginationMetadataImpl(
                    paginator.getFirst(), paginator.getCount(), 0, 0), columnMetadata);
        }

        // The remaining restrictions are added only after the matches-nothing check, since they
        // cannot widen an empty result.
        if (recipientFiltered) {
            criteriaWrapper.getCriteria().add(criterionFactory.createRecipientCriterion());
        }

        if (artifactUuid != null) {
            criteriaWrapper.getCriteria().add(criterionFactory.createArtifactUuidsCriterion(artifactUuid));
        }

        // The bound is inclusive, so an event dated exactly at maxDate is kept.
        if (maxDate != null) {
            criteriaWrapper.getCriteria().add(Restrictions.le("eventDate", maxDate));
        }

        // Builds sourceId != s1 AND sourceId != s2 and so on, so events from any listed source are
        // dropped.
        if (!unsupportedEventSources.isEmpty()) {
            Junction junction = Restrictions.conjunction();
            for(EventSource source : unsupportedEventSources) {
                junction.add(Restrictions.ne("sourceId", source.getId()));
            }
            criteriaWrapper.getCriteria().add(junction);
        }

        // Sorting goes on the query criteria only; getTotalCount builds its criteria without it.
        applySorting(criteriaWrapper.getCriteria());

        // Rejects a negative first or count before the service is called; an early empty result is
        // returned before this check runs.
        if (paginator.getFirst() < 0 || paginator.getCount() < 0) {
            throw new DataSourceException(ScUserEventApiL10n.newL10n("dataSource.invalidPaginator",
                    paginator.getFirst(), paginator.getCount()));
        }

        Pagination pagination = new Pagination(paginator.getFirst(), paginator.getCount());
        // The chosen optimizations travel with the query to the service.
        EnumSet<FindEventsOptimization> optimizations = chooseOptimizatons(paginator);
        PaginatedResult<E> paginatedResult = userEventService.findEvents(criteriaWrapper.getCriteria(), pagination, optimizations);

        // The record count is the size of this page, and the total count comes from the service.
        PaginationMetadata paginationMetadata = new PaginationMetadataImpl(
                paginator.getFirst(), paginator.getCount(),
                paginatedResult.getRecords().size(), paginatedResult.getTotalCount());
        List<ResultRow> data = new ArrayList<ResultRow>(paginatedResult.getRecords().size());
        // Every registered strategy fills its cell for each event, including columns with no
        // metadata; the computations that follow may overwrite cells.
        for (E event : paginatedResult.getRecords()) {
            Map<String, Object> row = new HashMap<String, Object>();
            for (Map.Entry<String, ColumnStrategy<E>> entry :
                    getColumnStrategyMap().entrySet()) {
                String column = entry.getKey();
                ColumnStrategy<E> strategy = entry.getValue();
                Object value = strategy.getColumnValue(event);
                row.put(column, value);
            }
            data.add(new ResultRow(row));
        }
        // Runs only after all rows exist, because the in-progress pass batches its lookups across
        // the whole page.
        performComputations(data);
        return new ResultSetImpl(data, paginationMetadata, columnMetadata);
    }

    /**
     * Repeats getResult's restriction steps without sorting or pagination. A change to one method
     * must be mirrored in the other, or counts will not agree with the pages.
     */
    public final int getTotalCount() {
        CriteriaWrapper criteriaWrapper = new CriteriaWrapper(DetachedCriteria.forClass(eventClass));
        applyFilters(criteriaWrapper);
        applySourceActorFilter(sourceActorFilter, criteriaWrapper);
        // Nothing can match, so the count query is skipped.
        if (criteriaWrapper.getMatchesNothing()) {
            return 0;
        }

        if (recipientFiltered) {
            criteriaWrapper.getCriteria().add(criterionFactory.createRecipientCriterion());
        }

        if (artifactUuid != null) {
            criteriaWrapper.getCriteria().add(criterionFactory.createArtifactUuidsCriterion(artifactUuid));
        }

        if (maxDate != null) {
            criteriaWrapper.getCriteria().add(Restrictions.le("eventDate", maxDate));
        }

        if (!unsupportedEventSources.isEmpty()) {
            Junction junction = Restrictions.conjunction();
            for(EventSource source : unsupportedEventSources) {
                junction.add(Restrictions.ne("sourceId", source.getId()));
            }
            criteriaWrapper.getCriteria().add(junction);
        }

        return userEventService.getEventCount(criteriaWrapper.getCriteria());
    }

    /**
     * Asks the service for NO_TOTAL when the paginator marks the total as optional; protected so
     * subclasses can choose other optimizations.
     */
    @NotNull
    protected EnumSet<FindEventsOptimization> chooseOptimizatons(@NotNull Paginator paginator) {
        return paginator.isTotalCountOptional() ? EnumSet.of(FindEventsOptimization.NO_TOTAL) : EnumSet.noneOf(FindEventsOptimization.class);
    }

    /**
     * Runs the in-progress pass first, so the subclass hook sees the report and paused-flag cells
     * already set.
     */
    private void performComputations(@NotNull List<ResultRow> data) {
        performInProgressComputations(data);
        performExtraComputations(data);
    }

    /**
     * Links in-progress task events to their report artifacts with two batched queries instead of
     * one per row. Rows are grouped by the report UUID parsed from linkParam1. One OR filter over
     * those UUIDs, limited to non-deleted artifacts, fetches the reports. Then one OR filter over
     * their paths fetches the execution reports.
     */
    void performInProgressComputations(@NotNull List<ResultRow> data) {
        ArtifactFilter reportArtifactFilter = null;
        Map<Uuid, List<ResultRow>> reportUuidToRowMap = new HashMap<Uuid, List<ResultRow>>();
        for (ResultRow row : data) {
            // Relies on the bean column holding the event object itself.
            UserEvent event = (UserEvent) row.get(COLUMN_BEAN);
            // Only events that are in progress and whose sourceId equals the TASK source id take
            // part.
            if (event.isInProgress() && EventSource.TASK.getId().equals(event.getSourceId())) {
                Uuid reportUuid = getReportUuid(event);
                // A row whose link parameter cannot be converted is left without report data.
                if (reportUuid == null) {
                    continue;
                }
                // Several rows may point at the same report, so each UUID maps to a list of rows.
                putToMultiMap(reportUuid, row, reportUuidToRowMap);
                PropertyFilter subFilter = new PropertyFilter("_uuid", reportUuid);
                if (reportArtifactFilter != null) {
                    reportArtifactFilter = reportArtifactFilter.combineOr(subFilter);
                } else {
                    reportArtifactFilter = subFilter;
                }
            }
        }
        // No qualifying row on this page, so both queries are skipped.
        if (reportArtifactFilter == null) {
            return;
        }

        reportArtifactFilter = reportArtifactFilter.combineAnd(new PropertyFilter("_deleted", false));

        List<ArtifactBase> reportArtifacts = repositoryService.findArtifacts(new FindCommand(
            "reportArtifact",
            reportArtifactFilter,
            ArtifactPartSelector.ALL_PROPERTIES));

        com.hp.systinet.persistence.dao.selection.Filter executionReportFilter = null;
        Map<String, Uuid> reportPathToUuidMap = new HashMap<String, Uuid>();
        // Maps each artifact's path back to its UUID, because execution reports are keyed by the
        // owning entity's path.
        for (ArtifactBase reportArtifact : reportArtifacts) {
            String artifactPath = identifierResolver.getArtifactPath(reportArtifact.get_uuid());
            reportPathToUuidMap.put(artifactPath, reportArtifact.get_uuid());
            com.hp.systinet.persistence.dao.selection.Filter subFilter = FilterFactory.eq(
                    "owningEntityStringFK", artifactPath);
            if (executionReportFilter != null) {
                executionReportFilter = executionReportFilter.combineOr(subFilter);
            } else {
                executionReportFilter = subFilter;
            }
        }
        PaginatedResult<ExecutionReport> executionReportPaginatedResult = executionReportService.findReport(
                executionReportFilter, null, null, ExecutionReport.class);

        // Rows whose report is deleted or not found get no in-progress report cell.
        for (ArtifactBase reportArtifact : reportArtifacts) {
            List<ResultRow> rows = reportUuidToRowMap.get(reportArtifact.get_uuid());
            if (rows == null) {
                continue;
            }
            for (ResultRow row : rows) {
                row.put(COLUMN_IN_PROGRESS_REPORT, reportArtifact);
            }
        }

        // A report's rows have their paused flag set to true only when hasCurrentRequest returns
        // true for that execution report. Reports whose path maps to no artifact or to no rows are
        // ignored.
        for (ExecutionReport executionReport : executionReportPaginatedResult.getRecords()) {
            if (!executionReportService.hasCurrentRequest(executionReport.getId())) {
                continue;
            }

            Uuid uuid = reportPathToUuidMap.get(executionReport.getOwningEntityStringFK());
            if (uuid == null) {
                continue;
            }
            List<ResultRow> rows = reportUuidToRowMap.get(uuid);
            if (rows == null) {
                continue;
            }
            for (ResultRow row : rows) {
                row.put(COLUMN_PAUSED_FLAG, true);
            }
        }
    }

    /**
     * Any exception from the UUID conversion is logged as a warning and yields null, so a bad link
     * parameter skips one row instead of failing the page.
     */
    private Uuid getReportUuid(@NotNull UserEvent event) {
        try {
            return valuesFactory.toUuid(event.getLinkParam1());
        } catch (Exception e) {
            log.warn(ScUserEventApiL10n.newL10n("dataSource.eventProgressError"), e);
            return null;
        }
    }

    /**
     * Appends value to the list under key, creating the list on first use; duplicate values are
     * kept.
     */
    private static <K, V> void putToMultiMap(K key, V value, @NotNull Map<K, List<V>> multiMap) {
        List<V> multiValue = multiMap.get(key);
        if (multiValue == null) {
            multiValue = new ArrayList<V>();
            multiMap.put(key, multiValue);
        }
        multiValue.add(value);
    }

    /**
     * With no explicit order, sorts by event date, newest first. A sort column with no strategy
     * throws a DataSourceException.
     */
    private void applySorting(@NotNull DetachedCriteria criteria) {
        Order order = getOrder();
        if (order == null) {
            order = new Order(COLUMN_EVENT_DATE, Order.Direction.DESC);
        }
        String column = order.getId();
        ColumnStrategy<E> strategy = getColumnStrategyMap().get(column);
        if (strategy == null) {
            throw new DataSourceException(ScUserEventApiL10n.newL10n("dataSource.unsupported-sort-column", column));
        }
        Validate.notNull(order.getDirection());
        strategy.applySorting(order.getDirection(), criteria);
        // Descending id is the final tie-breaker, giving rows with equal sort keys a fixed order
        // so consecutive pages neither overlap nor skip rows.
        criteria.addOrder(org.hibernate.criterion.Order.desc("id"));
    }

    /**
     * Merges this source's filters with those of each decorated data source and routes each filter
     * by column name to its strategy. Unknown columns and non-property descriptors throw.
     */
    private void applyFilters(@NotNull CriteriaWrapper criteriaWrapper) {
        List<Filter> allFilters = new ArrayList<Filter>(listFilters());
        for (DataSource decoratedSource : listDecoratedDSs()) {
            allFilters.addAll(decoratedSource.listFilters());
        }
        for (Filter<?> filter : allFilters) {
            if (filter.getFilterDescriptor() instanceof PropertyFilterDescriptor) {
                PropertyFilterDescriptor filterDescriptor =
                        (PropertyFilterDescriptor) filter.getFilterDescriptor();
                String column = filterDescriptor.getName();
                ColumnStrategy<E> strategy = getColumnStrategyMap().get(column);
                if (strategy == null) {
                    throw new DataSourceException(ScUserEventApiL10n.newL10n("dataSource.unsupported-filter-column", column));
                }
                strategy.applyFilter(filter, criteriaWrapper);
            } else {
                throw new DataSourceException(ScUserEventApiL10n.newL10n("dataSource.unsupported-filter-descriptor-type", filter.getFilterDescriptor()));
            }
        }
    }

    /**
     * Protected and static so subclasses can apply a source/actor map to their own criteria.
     */
    protected static void applySourceActorFilter(@Nullable EnumMap<EventSource, EnumSet<RelationToActor>> sourceActorFilter,
            @NotNull CriteriaWrapper criteriaWrapper) {
        // A null map, or one that lists every source with every relation, adds no restriction.
        if ((sourceActorFilter == null) || isMatchAllFilter(sourceActorFilter)) {
            return;
        }

        // An empty map allows no source, so nothing matches.
        if (sourceActorFilter.isEmpty()) {
            criteriaWrapper.setMatchesNothing(true);
            return;
        }

        // Resolved once, because each partial entry compares actor.id with it; throws if there is
        // no user name.
        String currentUser = getCurrentUser();
        Junction disjunction = Restrictions.disjunction();
        // Each entry adds one OR branch. For a map holding TASK with ME, and user u, the branch is
        // sourceId = TASK id AND actor.id = 'u'. An entry holding every relation adds just
        // sourceId = its id. Sources missing from the map get no branch and are therefore
        // excluded.
        for (Map.Entry<EventSource, EnumSet<RelationToActor>> entry : sourceActorFilter.entrySet()) {
            EventSource source = entry.getKey();
            EnumSet<RelationToActor> relations = entry.getValue();
            Criterion sourceCriterion = Restrictions.eq("sourceId", source.getId());
            // Each entry needs a non-empty relation set; a null or empty set fails Validate with
            // IllegalArgumentException.
            Validate.isTrue(!(relations == null || relations.isEmpty()), "relations == null || relations.isEmpty())");
            assert relations != null;
            if (relations.size() == RelationToActor.values().length) {
                disjunction.add(sourceCriterion);
            } else {
                Junction conjunction = Restrictions.conjunction();
                conjunction.add(sourceCriterion);
                // Only the first relation of a partial set is used, so the code expects a partial
                // set to hold a single relation.
                RelationToActor relation = relations.iterator().next();
                conjunction.add(createActorCriterion(relation, currentUser));
                disjunction.add(conjunction);
            }
        }
        criteriaWrapper.getCriteria().add(disjunction);
    }

    /**
     * ME keeps events whose actor id equals the user, and OTHERS keeps events whose actor id
     * differs. Any other constant trips the assertion when assertions are on, and otherwise yields
     * null.
     */
    @NotNull
    private static Criterion createActorCriterion(@NotNull RelationToActor relationToActor,
            @NotNull String currentUser) {
        Criterion actorCriterion;
        switch (relationToActor) {
            case ME:
                actorCriterion = Restrictions.eq("actor.id", currentUser);
                break;
            case OTHERS:
                actorCriterion = Restrictions.ne("actor.id", currentUser);
                break;
            default:
                assert false;
                actorCriterion = null;
                break;
        }
        return actorCriterion;
    }

    @NotNull
    private static String getCurrentUser() {
        String currentUser = SecurityContext.current().getName();
        if (currentUser == null) {
            throw new DataSourceException(ScUserEventApiL10n.newL10n("dataSource.getResult.no-user"));
        }
        return currentUser;
    }

    /**
     * True only when every EventSource has an entry and each entry holds every RelationToActor.
     * Comparing sizes is enough because EnumMap keys and EnumSet members are distinct constants.
     */
    private static boolean isMatchAllFilter(@NotNull EnumMap<EventSource, EnumSet<RelationToActor>> sourceActorFilter) {
        if (sourceActorFilter.size() != EventSource.values().length) {
            return false;
        }
        for (EnumSet<RelationToActor> relations : sourceActorFilter.values()) {
            if (relations.size() != RelationToActor.values().length) {
                return false;
            }
        }
        return true;
    }

    /**
     * Metadata order follows the HashMap's iteration order, not the order in which strategies were
     * registered.
     */
    @NotNull
    private List<ColumnMetadata> getColumnMetadata() {
        if (columnMetadata == null) {
            columnMetadata = new ArrayList<ColumnMetadata>();
            for (ColumnStrategy<E> strategy : getColumnStrategyMap().values()) {
                ColumnMetadata metadata = strategy.createColumnMetadata();
                if (metadata != null) {
                    columnMetadata.add(metadata);
                }
            }
        }
        return columnMetadata;
    }

    public final boolean isRunnable() {
        return true;
    }

    /**
     * A column with no strategy gets an empty list rather than an error.
     */
    public final List<ColumnValue> getPossibleColumnValues(Column columnStruct) {
        String column = columnStruct.getName();
        ColumnStrategy<E> strategy = getColumnStrategyMap().get(column);
        if (strategy != null) {
            return strategy.getPossibleColumnValues();
        }
        return Collections.emptyList();
    }

    /**
     * Built on the first call, which calls createCommonColumnStrategies and the subclass's
     * createExtraColumnStrategies once each. Later puts win, so an extra strategy with a common
     * column's name replaces the common one.
     */
    @NotNull
    private Map<String, ColumnStrategy<E>> getColumnStrategyMap() {
        if (columnStrategyMap == null) {
            columnStrategyMap = new HashMap<String, ColumnStrategy<E>>();
            for (ColumnStrategy<E> strategy : createCommonColumnStrategies()) {
                columnStrategyMap.put(strategy.getColumn(), strategy);
            }
            for (ColumnStrategy<E> strategy : createExtraColumnStrategies()) {
                columnStrategyMap.put(strategy.getColumn(), strategy);
            }
        }
        return columnStrategyMap;
    }

    /**
     * Subclass-specific columns, such as the event type strategies below; called once, when the
     * strategy map is first built.
     */
    @NotNull
    protected abstract List<ColumnStrategy<E>> createExtraColumnStrategies();

    /**
     * Hook run on each page's rows after the in-progress pass; it may add or overwrite cells.
     */
    protected abstract void performExtraComputations(@NotNull List<ResultRow> data);

    /**
     * Puts the whole event into its cell; performInProgressComputations reads the event back from
     * this column. Unlike the id column, it does not override createColumnMetadata.
     */
    private class BeanColumnStrategy<E extends UserEvent> extends ColumnStrategyBase<E> {
        public BeanColumnStrategy() {
            super(COLUMN_BEAN);
        }
        @Override
        public E getColumnValue(@NotNull E event) {
            return event;
        }
    }

    /**
     * The event id as a Long, with default metadata.
     */
    private class IdColumnStrategy<E extends UserEvent> extends ColumnStrategyBase<E> {
        public IdColumnStrategy() {
            super(COLUMN_ID);
        }
        @Override
        public ColumnMetadata createColumnMetadata() {
            return createDefaultColumnMetadata();
        }
        @Override
        public Long getColumnValue(@NotNull E event) {
            return event.getId();
        }
    }

    /**
     * Filters, sorts and displays eventDate; a filter may carry only a single range condition.
     */
    private static class EventDateColumnStrategy<E extends UserEvent> extends ColumnStrategyBase<E> {
        public EventDateColumnStrategy() {
            super(COLUMN_EVENT_DATE, "eventDate");
        }

        /**
         * Offers the range and comparison operators, with EQUALS as the default and OR
         * compounding.
         */
        @Override
        public Filter<Date> createFilter(@NotNull PropertyFilterDescriptor filterDescriptor) {
            List<ValueOperator> availableOperators = Arrays.<ValueOperator>asList(
                DateOperator.BETWEEN, DateOperator.MORE_OR_EQUAL, DateOperator.MORE,
                DateOperator.LESS_OR_EQUAL, DateOperator.LESS, DateOperator.EQUALS);
            FilterValues<Date> filterValues = new FilterValuesRangeImpl<Date>(Date.class,
                availableOperators, DateOperator.EQUALS);
            filterValues.setCompoundingOperator(FilterValues.BooleanOperator.OR);
            return new FilterImpl<Date>(filterDescriptor, filterValues);
        }

        @Override
        public ColumnMetadata createColumnMetadata() {
            return createDefaultColumnMetadata();
        }

        /**
         * Accepts exactly one range condition with a non-null value. An empty filter adds no
         * restriction; more conditions, a missing upper bound for BETWEEN, or an unlisted operator
         * throw.
         */
        @Override
        public void applyFilter(@NotNull Filter<?> filter, @NotNull CriteriaWrapper criteriaWrapper) {
            FilterValues<Date> values = (FilterValues<Date>) filter.getValues();
            if (values.isEmpty()) {
                return;
            }

            if (values.size() != 1) {
                throw new DataSourceException(ScUserEventApiL10n.newL10n("dataSource.unsupported-filter", getColumn()));
            }

            ValueRange<Date> range = (ValueRange<Date>) values.get(0);
            if (range.getValue() == null) {
                throw new DataSourceException(ScUserEventApiL10n.newL10n("dataSource.unsupported-filter", getColumn()));
            }

            Criterion dateCriterion;
            boolean excludeInProgressEvents;

            // Captured once, so the in-progress decision compares every bound against the same
            // instant.
            Date currentTime = new Date();
            if (range.getOperator() == DateOperator.BETWEEN) {
                Date startDate = range.getValue();
                Date endDate = range.getUpper();
                if (endDate == null) {
                    throw new DataSourceException(ScUserEventApiL10n.newL10n("dataSource.unsupported-filter", getColumn()));
                }
                dateCriterion = Restrictions.between(getProperty(), startDate, endDate);
                // In-progress events are kept only if now lies inside the range. For example,
                // BETWEEN last Monday and last Friday, run on Saturday, finds now after the end
                // and adds inProgress = false.
                excludeInProgressEvents = currentTime.before(startDate) || currentTime.after(endDate);
            } else if (range.getOperator() == DateOperator.MORE_OR_EQUAL) {
                dateCriterion = Restrictions.ge(getProperty(), range.getValue());
                excludeInProgressEvents = currentTime.before(range.getValue());
            } else if (range.getOperator() == DateOperator.MORE) {
                dateCriterion = Restrictions.gt(getProperty(), range.getValue());
                excludeInProgressEvents = currentTime.before(range.getValue());
            } else if (range.getOperator() == DateOperator.LESS_OR_EQUAL) {
                dateCriterion = Restrictions.le(getProperty(), range.getValue());
                excludeInProgressEvents = currentTime.after(range.getValue());
            } else if (range.getOperator() == DateOperator.LESS) {
                dateCriterion = Restrictions.lt(getProperty(), range.getValue());
                excludeInProgressEvents = currentTime.after(range.getValue());
            } else if (range.getOperator() == DateOperator.EQUALS) {
                dateCriterion = Restrictions.eq(getProperty(), range.getValue());
                // EQUALS keeps in-progress events only when the filter value equals now to the
                // millisecond.
                excludeInProgressEvents = !currentTime.equals(range.getValue());
            } else {
                throw new DataSourceException(ScUserEventApiL10n.newL10n("dataSource.unsupported-filter", getColumn()));
            }
            criteriaWrapper.getCriteria().add(dateCriterion);

            if (excludeInProgressEvents) {
                criteriaWrapper.getCriteria().add(Restrictions.eq("inProgress", false));
            }
        }

        @Override
        public void applySorting(@NotNull Order.Direction direction, @NotNull DetachedCriteria criteria) {
            // Order by the "inProgress" flag first, then by the event date.
            switch (direction) {
                case ASC:
                    criteria.addOrder(org.hibernate.criterion.Order.asc("inProgress"));
                    break;
                case DESC:
                    criteria.addOrder(org.hibernate.criterion.Order.desc("inProgress"));
                    break;
                default:
                    assert false;
            }
            // The date ordering comes second, so it only orders events within the same inProgress
            // value.
            applyPropertyBasedSorting(direction, criteria);
        }

        @Override
        public Date getColumnValue(@NotNull E event) {
            return event.getEventDate();
        }
    }

    /**
     * Filters with LIKE on actor.name, sorts on it and displays the actor's name.
     */
    private static class ActorNameColumnStrategy<E extends UserEvent> extends ColumnStrategyBase<E> {
        public ActorNameColumnStrategy() {
            super(COLUMN_ACTOR_NAME, "actor.name");
        }

        @Override
        public Filter<?> createFilter(@NotNull PropertyFilterDescriptor filterDescriptor) {
            return createValueFilter(filterDescriptor, String.class, StringOperator.LIKE);
        }

        @Override
        public ColumnMetadata createColumnMetadata() {
            return createDefaultColumnMetadata();
        }

        @Override
        public void applyFilter(@NotNull Filter<?> filter, @NotNull CriteriaWrapper criteriaWrapper) {
            applyLikeFilter(filter, criteriaWrapper);
        }

        @Override
        public void applySorting(@NotNull Order.Direction direction, @NotNull DetachedCriteria criteria) {
            applyPropertyBasedSorting(direction, criteria);
        }

        @Override
        public Object getColumnValue(@NotNull E event) {
            return event.getActor().getName();
        }
    }

    /**
     * Registers no property path and overrides no filter or sort; its cell is the user principal
     * for the actor's id.
     */
    private class ActorPrincipalColumnStrategy<E extends UserEvent> extends ColumnStrategyBase<E> {
        public ActorPrincipalColumnStrategy() {
            super(COLUMN_ACTOR_PRINCIPAL, null);
        }
        @Override
        public Object getColumnValue(@NotNull E event) {
            return Principal.getUserPrincipal(event.getActor().getId());
        }
    }

    /**
     * Virtual column: it has no property path, and filtering compares actor.id with the current
     * user.
     */
    private class RelationToActorColumnStrategy<E extends UserEvent> extends ColumnStrategyBase<E> {
        public RelationToActorColumnStrategy() {
            super(COLUMN_RELATION_TO_ACTOR);
        }
        @Override
        public Filter<?> createFilter(@NotNull PropertyFilterDescriptor filterDescriptor) {
            return createValueFilter(filterDescriptor, String.class, StringOperator.EQUALS);
        }
        /**
         * The enum name is the value, matching what applyFilter parses with valueOf; the label is
         * for display.
         */
        @Override
        protected List<ColumnValue> createPossibleColumnValues() {
            RelationToActor[] values = RelationToActor.values();
            List<ColumnValue> result = new ArrayList<ColumnValue>(values.length);
            for (RelationToActor value : values) {
                result.add(new ColumnValue(value.getLabel(), value.name()));
            }
            return result;
        }
        @Override
        public void applyFilter(@NotNull Filter<?> filter, @NotNull CriteriaWrapper criteriaWrapper) {
            // Looked up before the empty check, so even an empty filter throws when there is no
            // current user.
            String currentUser = getCurrentUser();

            FilterValues<String> values = (FilterValues<String>) filter.getValues();
            if (values.isEmpty()) {
                return;
            }

            // Only OR-compounded EQUALS conditions are accepted.
            if (values.getCompoundingOperator() != FilterValues.BooleanOperator.OR) {
                throw new DataSourceException(ScUserEventApiL10n.newL10n("dataSource.unsupported-filter", getColumn()));
            }
            Set<RelationToActor> chosenOptions = EnumSet.noneOf(RelationToActor.class);
            for (ValueCondition<String> valueCondition : values) {
                if (valueCondition.getOperator() != StringOperator.EQUALS) {
                    throw new DataSourceException(ScUserEventApiL10n.newL10n("dataSource.unsupported-filter", getColumn()));
                }
                if (valueCondition.getValue() != null) {
                    // Null values are skipped; a name that is not a RelationToActor constant makes
                    // valueOf throw IllegalArgumentException.
                    chosenOptions.add(RelationToActor.valueOf(valueCondition.getValue()));
                }
            }

            // All relations chosen adds no restriction and none chosen matches nothing. Otherwise
            // the first chosen relation decides, as in applySourceActorFilter.
            if (chosenOptions.size() == RelationToActor.values().length) {
                return;
            } else if (chosenOptions.isEmpty()) {
                criteriaWrapper.setMatchesNothing(true);
            } else {
                RelationToActor relation = chosenOptions.iterator().next();
                criteriaWrapper.getCriteria().add(createActorCriterion(relation, currentUser));
            }
        }
    }

    /**
     * The cell holds the event's domain ids; a filter matches domain ids through the criterion
     * factory.
     */
    private class DomainsColumnStrategy<E extends UserEvent> extends ColumnStrategyBase<E> {
        public DomainsColumnStrategy() {
            super(COLUMN_DOMAINS);
        }
        @Override
        public Filter<?> createFilter(@NotNull PropertyFilterDescriptor filterDescriptor) {
            return createValueFilter(filterDescriptor, String.class, StringOperator.EQUALS);
        }
        @Override
        protected List<ColumnValue> createPossibleColumnValues() {
            // Uses the domain name as the label and the domain id as the value, sorted by label.
            List<Domain> domains = domainService.listDomains();
            List<ColumnValue> result = new ArrayList<ColumnValue>(domains.size());
            for (Domain domain : domains) {
                result.add(new ColumnValue(domain.getName(), domain.getDomainId()));
            }
            sortByLabel(result);
            return result;
        }
        @Override
        public ColumnMetadata createColumnMetadata() {
            return createDefaultColumnMetadata();
        }
        @Override
        public void applyFilter(@NotNull Filter<?> filter, @NotNull CriteriaWrapper criteriaWrapper) {
            FilterValues<String> values = (FilterValues<String>) filter.getValues();
            // Here the compounding check comes before the empty check, unlike the other option
            // filters, so an empty filter with AND compounding still throws.
            if (values.getCompoundingOperator() != FilterValues.BooleanOperator.OR) {
                throw new DataSourceException(ScUserEventApiL10n.newL10n("dataSource.unsupported-filter", getColumn()));
            }

            if (values.isEmpty()) {
                return;
            }

            Set<String> chosenOptions = new HashSet<String>();
            for (ValueCondition<String> valueCondition : values) {
                if (valueCondition.getOperator() != StringOperator.EQUALS) {
                    throw new DataSourceException(ScUserEventApiL10n.newL10n("dataSource.unsupported-filter", getColumn()));
                }
                // Null values are added as they are, unlike the relation-to-actor filter, which
                // skips them.
                chosenOptions.add(valueCondition.getValue());
            }
            // Selecting every possible domain adds no restriction at all.
            if (containsAllPossibleValues(chosenOptions)) {
                return;
            }

            criteriaWrapper.getCriteria().add(criterionFactory.createDomainCriterion(chosenOptions));
        }
        @SuppressWarnings({"unchecked"})
        @Override
        public Object getColumnValue(@NotNull E event) {
            return event.getDomainIds();
        }
    }

    /**
     * Virtual column that splits events into the working domain and other domains; it has no
     * property path.
     */
    private class RelationToDomainColumnStrategy<E extends UserEvent> extends ColumnStrategyBase<E> {
        public RelationToDomainColumnStrategy() {
            super(COLUMN_RELATION_TO_DOMAIN);
        }
        @Override
        public Filter<?> createFilter(@NotNull PropertyFilterDescriptor filterDescriptor) {
            return createValueFilter(filterDescriptor, String.class, StringOperator.EQUALS);
        }
        @Override
        protected List<ColumnValue> createPossibleColumnValues() {
            RelationToDomain[] values = RelationToDomain.values();
            List<ColumnValue> result = new ArrayList<ColumnValue>(values.length);
            for (RelationToDomain value : values) {
                result.add(new ColumnValue(value.getLabel(), value.name()));
            }
            return result;
        }
        @Override
        public void applyFilter(@NotNull Filter<?> filter, @NotNull CriteriaWrapper criteriaWrapper) {
            FilterValues<String> values = (FilterValues<String>) filter.getValues();
            if (values.isEmpty()) {
                return;
            }

            if (values.getCompoundingOperator() != FilterValues.BooleanOperator.OR) {
                throw new DataSourceException(ScUserEventApiL10n.newL10n("dataSource.unsupported-filter", getColumn()));
            }

            Set<RelationToDomain> chosenOptions = EnumSet.noneOf(RelationToDomain.class);
            for (ValueCondition<String> valueCondition : values) {
                if (valueCondition.getOperator() != StringOperator.EQUALS) {
                    throw new DataSourceException(ScUserEventApiL10n.newL10n("dataSource.unsupported-filter", getColumn()));
                }
                // valueOf throws IllegalArgumentException for a name that is not a
                // RelationToDomain constant.
                chosenOptions.add(RelationToDomain.valueOf(valueCondition.getValue()));
            }

            // Both WORKING and OTHER add no restriction. Only one of them adds the working-domain
            // criterion with true or false. Neither matches nothing.
            if (chosenOptions.contains(RelationToDomain.WORKING) && chosenOptions.contains(RelationToDomain.OTHER)) {
                return;

            } else if (chosenOptions.contains(RelationToDomain.WORKING)) {
                criteriaWrapper.getCriteria().add(criterionFactory.createWorkingDomainCriterion(true));

            } else if (chosenOptions.contains(RelationToDomain.OTHER)) {
                criteriaWrapper.getCriteria().add(criterionFactory.createWorkingDomainCriterion(false));

            } else {
                criteriaWrapper.setMatchesNothing(true);
            }
        }
    }

    /**
     * Filters with LIKE on message, sorts on it and displays it.
     */
    private static class MessageColumnStrategy<E extends UserEvent> extends ColumnStrategyBase<E> {
        public MessageColumnStrategy() {
            super(COLUMN_MESSAGE, "message");
        }
        @Override
        public Filter<String> createFilter(@NotNull PropertyFilterDescriptor filterDescriptor) {
            return createValueFilter(filterDescriptor, String.class, StringOperator.LIKE);
        }
        @Override
        public ColumnMetadata createColumnMetadata() {
            return createDefaultColumnMetadata();
        }
        @Override
        public void applyFilter(@NotNull Filter<?> filter, @NotNull CriteriaWrapper criteriaWrapper) {
            applyLikeFilter(filter, criteriaWrapper);
        }
        @Override
        public void applySorting(@NotNull Order.Direction direction, @NotNull DetachedCriteria criteria) {
            applyPropertyBasedSorting(direction, criteria);
        }
        @Override
        public String getColumnValue(@NotNull E event) {
            return event.getMessage();
        }
    }

    /**
     * Not among the common strategies, so a subclass must register it and supply the list of
     * codes. Filters are Integer EQUALS conditions on eventTypeCode.
     */
    protected static abstract class EventTypeCodeColumnStrategy<E extends UserEvent> extends ColumnStrategyBase<E> {
        public EventTypeCodeColumnStrategy() {
            super(COLUMN_EVENT_TYPE_CODE, "eventTypeCode");
        }
        @Override
        public Filter<?> createFilter(@NotNull PropertyFilterDescriptor filterDescriptor) {
            return createValueFilter(filterDescriptor, Integer.class, NumberOperator.EQUALS);
        }
        @Override
        protected abstract List<ColumnValue> createPossibleColumnValues();
        @Override
        public void applyFilter(@NotNull Filter<?> filter, @NotNull CriteriaWrapper criteriaWrapper) {
            applyEqualsFilter(filter, criteriaWrapper, NumberOperator.EQUALS);
        }
    }

    /**
     * Not among the common strategies. It displays and sorts eventTypeName, but does not override
     * filtering.
     */
    protected static class EventTypeNameColumnStrategy<E extends UserEvent> extends ColumnStrategyBase<E> {
        public EventTypeNameColumnStrategy() {
            super(COLUMN_EVENT_TYPE_NAME, "eventTypeName");
        }
        @Override
        public ColumnMetadata createColumnMetadata() {
            return createDefaultColumnMetadata();
        }
        @Override
        public void applySorting(@NotNull Order.Direction direction, @NotNull DetachedCriteria criteria) {
            applyPropertyBasedSorting(direction, criteria);
        }
        @Override
        public Object getColumnValue(@NotNull E event) {
            return event.getEventTypeName();
        }
    }

    private class NewFlagColumnStrategy<E extends UserEvent> extends ColumnStrategyBase<E> {
        public NewFlagColumnStrategy() {
            super(COLUMN_NEW_FLAG);
        }
        @Override
        public ColumnMetadata createColumnMetadata() {
            return createDefaultColumnMetadata();
        }
        @Override
        public Boolean getColumnValue(@NotNull E event) {
            // Without a reference date, no event is new.
            if (newFlagDate == null) {
                return false;
            }
            Date eventDate = event.getEventDate();
            // An event without a date trips the assertion when assertions are enabled, and is
            // otherwise treated as not new.
            if (eventDate == null) {
                assert false;
                return false;
            }
            // Strictly after: an event dated exactly at newFlagDate is not new.
            return eventDate.after(newFlagDate);
        }
    }

    private class PausedFlagColumnStrategy<E extends UserEvent> extends ColumnStrategyBase<E> {
        public PausedFlagColumnStrategy() {
            super(COLUMN_PAUSED_FLAG);
        }
        @Override
        public ColumnMetadata createColumnMetadata() {
            return createDefaultColumnMetadata();
        }
        /**
         * Every row starts as false; performInProgressComputations later sets true on rows whose
         * execution report has a current request.
         */
        @Override
        public Boolean getColumnValue(@NotNull E event) {
            return false;
        }
    }
}
