/* Stand-in for the Systinet platform's event store: stores events and runs criteria on them through Hibernate 5 on an in-memory H2 database. */
package com.hp.systinet.userevent;

import com.hp.systinet.persistence.dao.selection.PaginatedResult;
import com.hp.systinet.persistence.dao.selection.Pagination;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.AvailableSettings;
import org.hibernate.cfg.Configuration;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.dialect.H2Dialect;
import org.hibernate.internal.CriteriaImpl;

/**
 * Store of user events, each instance on its own in-memory database.
 */
public class UserEventService {

    private final SessionFactory sessionFactory = new Configuration()
            .setProperty(AvailableSettings.URL, "jdbc:h2:mem:userevents-" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1")
            .setProperty(AvailableSettings.DIALECT, H2Dialect.class.getName())
            .setProperty(AvailableSettings.HBM2DDL_AUTO, "create")
            .addAnnotatedClass(UserEvent.class)
            .buildSessionFactory();

    /**
     * Stores a new event.
     *
     * @param event the event
     */
    public void storeEvent(UserEvent event) {
        try (Session session = sessionFactory.openSession()) {
            Transaction transaction = session.beginTransaction();
            session.save(event);
            transaction.commit();
        }
    }

    /**
     * Finds the page of the events that the criteria match, in their order, and counts them all.
     *
     * @return the page, and the total count unless {@link FindEventsOptimization#NO_TOTAL} is asked for (-1 then)
     */
    @SuppressWarnings("unchecked")
    public <E extends UserEvent> PaginatedResult<E> findEvents(DetachedCriteria criteria, Pagination pagination,
            EnumSet<FindEventsOptimization> optimizations) {
        try (Session session = sessionFactory.openSession()) {
            Criteria executable = criteria.getExecutableCriteria(session);
            List<E> records = executable.setFirstResult(pagination.getFirst())
                    .setMaxResults(pagination.getCount()).list();
            int total = -1;
            if (!optimizations.contains(FindEventsOptimization.NO_TOTAL)) {
                for (Iterator<?> orderings = ((CriteriaImpl) executable).iterateOrderings(); orderings.hasNext();) {
                    orderings.next();
                    orderings.remove();
                }
                total = count(executable.setFirstResult(0));
            }
            return new PaginatedResult<E>(records, total);
        }
    }

    /**
     * Counts the events that the criteria match.
     */
    public int getEventCount(DetachedCriteria criteria) {
        try (Session session = sessionFactory.openSession()) {
            return count(criteria.getExecutableCriteria(session));
        }
    }

    private static int count(Criteria criteria) {
        return ((Number) criteria.setProjection(Projections.rowCount()).uniqueResult()).intValue();
    }
}
