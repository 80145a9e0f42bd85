/*
 * Supplies default behaviour for a column strategy and helpers that subclasses combine to build
 * filters, possible values, metadata and sorting for one column. By default a column offers no
 * filter, no possible values, no metadata and a null value, while applyFilter and applySorting
 * throw DataSourceException naming the column. Subclasses override the hooks and call the
 * protected helpers, which add Hibernate restrictions and orders on the configured property to the
 * criteria they are given. Possible values are built lazily on the first request and cached in the
 * instance, and the equality filters consult that cache to skip restrictions that would match
 * every option.
 */
package com.hp.systinet.sc.userevent.datasource;

import com.hp.systinet.annotation.NotNull;
import com.hp.systinet.annotation.Nullable;
import com.hp.systinet.sc.datasource.ColumnMetadata;
import com.hp.systinet.sc.datasource.ColumnValue;
import com.hp.systinet.sc.datasource.DataSourceException;
import com.hp.systinet.sc.datasource.Filter;
import com.hp.systinet.sc.datasource.Order;
import com.hp.systinet.sc.datasource.PropertyKind;
import com.hp.systinet.sc.datasource.filter.FilterValues;
import com.hp.systinet.sc.datasource.filter.GenericOperator;
import com.hp.systinet.sc.datasource.filter.PropertyFilterDescriptor;
import com.hp.systinet.sc.datasource.filter.StringOperator;
import com.hp.systinet.sc.datasource.filter.ValueCondition;
import com.hp.systinet.sc.datasource.filter.ValueOperator;
import com.hp.systinet.sc.datasource.impl.ColumnMetadataImpl;
import com.hp.systinet.sc.datasource.impl.FilterImpl;
import com.hp.systinet.sc.datasource.impl.filter.FilterValuesImpl;
import com.hp.systinet.sc.userevent.l10n.ScUserEventApiL10n;
import com.hp.systinet.userevent.UserEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.Validate;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Junction;
import org.hibernate.criterion.Restrictions;

public class ColumnStrategyBase<E extends UserEvent> implements ColumnStrategy<E> {

    /**
     * Column key returned by getColumn and inserted into every localized error message.
     */
    private final @NotNull String column;
    /**
     * Hibernate property path used by the like, equality and sorting helpers; null when the
     * one-argument constructor was used.
     */
    private final @Nullable String property;
    /**
     * Cache for possible values: null until the first getPossibleColumnValues call, then the
     * subclass list or an empty list.
     */
    private List<ColumnValue> possibleValues;

    /**
     * Leaves the property null, so applyPropertyBasedSorting rejects instances built this way.
     */
    public ColumnStrategyBase(@NotNull String column) {
        this(column, null);
    }

    public ColumnStrategyBase(@NotNull String column, @Nullable String property) {
        this.column = column;
        this.property = property;
    }

    @Override
    public final
    @NotNull
    String getColumn() {
        return column;
    }


    public final @NotNull String getProperty() {
        return property;
    }


    @Override
    public @Nullable Filter<?> createFilter(@NotNull PropertyFilterDescriptor filterDescriptor) {
        // not supported by default
        return null;
    }


    /**
     * Caches an empty list when createPossibleColumnValues returns null, so the hook is not called
     * again and this method never returns null. Each call returns a new ArrayList, so callers may
     * sort or edit it without changing the cache, though the ColumnValue elements themselves are
     * shared.
     */
    @Override
    public final @Nullable List<ColumnValue> getPossibleColumnValues() {
        if (possibleValues == null) {
            final List<ColumnValue> values = createPossibleColumnValues();
            possibleValues = values != null ? values : Collections.<ColumnValue>emptyList();
        }
        return new ArrayList<ColumnValue>(possibleValues);
    }

    /**
     * Hook called by getPossibleColumnValues on its first call; returning null means the column
     * has no predefined values.
     */
    @Nullable
    protected List<ColumnValue> createPossibleColumnValues() {
        // do nothing by default
        return null;
    }

    @Override
    public ColumnMetadata createColumnMetadata() {
        return null;
    }


    /**
     * Default for columns that cannot be filtered; the message carries the column key.
     */
    @Override
    public void applyFilter(@NotNull Filter<?> filter, @NotNull CriteriaWrapper criteriaWrapper) {
        throw new DataSourceException(ScUserEventApiL10n.newL10n("dataSource.filtering-unsupported", column));
    }


    @Override
    public void applySorting(@NotNull Order.Direction direction, @NotNull DetachedCriteria criteria) {
        throw new DataSourceException(ScUserEventApiL10n.newL10n("dataSource.sorting-unsupported", column));
    }

    @Override
    public Object getColumnValue(@NotNull E event) {
        return null;
    }

    /**
     * The resulting filter offers only the given operator.
     */
    @NotNull
    protected final <V> Filter<V> createValueFilter(@NotNull PropertyFilterDescriptor filterDescriptor,
                                                             @NotNull Class<V> valueClass, @NotNull ValueOperator operator) {
        return createValueFilterImpl(filterDescriptor, valueClass, operator, Arrays.asList(operator));
    }

    /**
     * Also offers IS_NULL, letting the user select the empty value; pair with
     * applyNullableEqualsFilter.
     */
    @NotNull
    protected final <V> Filter<V> createNullableValueFilter(@NotNull PropertyFilterDescriptor filterDescriptor,
                                                             @NotNull Class<V> valueClass, @NotNull ValueOperator operator) {
        return createValueFilterImpl(filterDescriptor, valueClass, operator, Arrays.asList(operator, GenericOperator.IS_NULL));
    }

    @NotNull
    private <V> Filter<V> createValueFilterImpl(PropertyFilterDescriptor filterDescriptor, Class<V> valueClass, ValueOperator operator, List<ValueOperator> availableOperators) {
        final FilterValues<V> filterValues = new FilterValuesImpl<V>(valueClass, availableOperators, operator);
        // "OR" must be always supported. It is used when multiple values are selected.
        filterValues.setCompoundingOperator(FilterValues.BooleanOperator.OR);
        return new FilterImpl<V>(filterDescriptor, filterValues);
    }


    /**
     * Null labels compare as empty strings and so sort first; comparison is case-sensitive. Labels
     * "b", null, "A" end up ordered null, "A", "b".
     */
    protected static void sortByLabel(@NotNull List<ColumnValue> columnValues) {
        Collections.sort(columnValues, new Comparator<ColumnValue>() {
            public int compare(ColumnValue o1, ColumnValue o2) {
                final String label1 = o1.getLabel() == null ? "" : o1.getLabel();
                final String label2 = o2.getLabel() == null ? "" : o2.getLabel();
                return label1.compareTo(label2);
            }
        });
    }

    /**
     * Uses the column key as both alias and widget name, with UserEvent as widget owner.
     */
    protected final @NotNull ColumnMetadata createDefaultColumnMetadata() {
        String columnAlias = column;
        String columnWidgetName = column;
        String columnWidgetOwner = UserEvent.class.getName();
        return new ColumnMetadataImpl(column, columnAlias, columnWidgetName, false, columnWidgetOwner, PropertyKind.BeanProperty);
    }


    /**
     * Accepts exactly one LIKE condition, otherwise throws. The value goes to a case-insensitive
     * ilike unchanged, so any wildcards must already be in it.
     */
    protected final void applyLikeFilter(@NotNull Filter<?> filter, @NotNull CriteriaWrapper criteriaWrapper) {
        final FilterValues<String> values = (FilterValues<String>) filter.getValues();
        if (values.size() != 1) {
            throw new DataSourceException(ScUserEventApiL10n.newL10n("dataSource.unsupported-filter", column));
        }
        final ValueCondition<String> valueCondition = values.get(0);
        if (valueCondition.getOperator() != StringOperator.LIKE) {
            throw new DataSourceException(ScUserEventApiL10n.newL10n("dataSource.unsupported-filter", column));
        }
        final String value = valueCondition.getValue();
        criteriaWrapper.getCriteria().add(Restrictions.ilike(property, value));
    }

    protected final void applyEqualsFilter(@NotNull Filter<?> filter, @NotNull CriteriaWrapper criteriaWrapper, @NotNull ValueOperator equalsOperator) {
        applyEqualsFilterImpl(filter, criteriaWrapper, equalsOperator, false);
    }

    protected final void applyNullableEqualsFilter(@NotNull Filter<?> filter, @NotNull CriteriaWrapper criteriaWrapper, @NotNull ValueOperator equalsOperator) {
        applyEqualsFilterImpl(filter, criteriaWrapper, equalsOperator, true);
    }

    /**
     * Turns each condition into an eq or isNull term of one disjunction; any operator other than
     * the equality operator or IS_NULL throws, and an empty filter adds nothing.
     */
    private void applyEqualsFilterImpl(@NotNull Filter<?> filter, @NotNull CriteriaWrapper criteriaWrapper, @NotNull ValueOperator equalsOperator, boolean nullable) {
        final FilterValues<?> values = filter.getValues();
        if (values.getCompoundingOperator() != FilterValues.BooleanOperator.OR) {
            throw new DataSourceException(ScUserEventApiL10n.newL10n("dataSource.unsupported-filter", getColumn()));
        }
        if (values.isEmpty()) {
            return;
        }
        // A set, so the same value chosen twice counts once in the completeness check.
        final Set<Object> chosenOptions = new HashSet<Object>();
        boolean isEmptyValueChosen = false;
        final Junction junction = Restrictions.disjunction();
        for (final Iterator<? extends ValueCondition<?>> iterator = values.iterator(); iterator.hasNext();) {
            final ValueCondition<?> valueCondition = iterator.next();
            if(valueCondition.getOperator() == GenericOperator.IS_NULL) {
                isEmptyValueChosen = true;
                junction.add(Restrictions.isNull(property));
                continue;
            }
            if (valueCondition.getOperator() != equalsOperator) {
                throw new DataSourceException(ScUserEventApiL10n.newL10n("dataSource.unsupported-filter", getColumn()));
            }
            final Object value = valueCondition.getValue();
            chosenOptions.add(valueCondition.getValue());
            junction.add(Restrictions.eq(property, value));
        }
        // The disjunction is skipped only when every possible value is chosen and, for nullable
        // columns, IS_NULL is chosen too. With possible values A and B, choosing A and B adds
        // nothing to a plain column, but a nullable column still gets the restriction so null rows
        // are excluded.
        if(!containsAllPossibleValues(chosenOptions) || (nullable && !isEmptyValueChosen))
            criteriaWrapper.getCriteria().add(junction);
    }

    /**
     * Returns false when the column has no possible values, so equality filters then always apply
     * their restriction.
     */
    protected final boolean containsAllPossibleValues(@NotNull Set<?> valueSet) {
        List<ColumnValue> possibleValueStructs = getPossibleColumnValues();
        if (possibleValueStructs == null || possibleValueStructs.isEmpty()) {
            return false; // this filter doesn't provide nor have possible values.
        } else {
            // Fewer chosen values than possible ones cannot cover them all, so containsAll is only
            // run otherwise. With possible X and Y, the set {X} fails here while {X, Y, Z} passes
            // containsAll.
            if(valueSet.size() >= possibleValueStructs.size() ){
                List<Object> possibleValues = new ArrayList<Object>();
                for (ColumnValue struct : possibleValueStructs) {
                    possibleValues.add(struct.getValue());
                }
                if(valueSet.containsAll(possibleValues)){
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Throws IllegalArgumentException from Validate when the property is null; adds one order on
     * top of any already on the criteria.
     */
    protected final void applyPropertyBasedSorting(@NotNull Order.Direction direction, @NotNull DetachedCriteria criteria) {
        Validate.notNull(property);
        switch(direction) {
            case ASC:
                criteria.addOrder(org.hibernate.criterion.Order.asc(property));
                break;
            case DESC:
                criteria.addOrder(org.hibernate.criterion.Order.desc(property));
                break;
            default:
                assert false;
        }
    }
}
