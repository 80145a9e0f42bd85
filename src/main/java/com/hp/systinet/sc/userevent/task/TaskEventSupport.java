package com.hp.systinet.sc.userevent.task;

import com.hp.systinet.annotation.NotNull;
import com.hp.systinet.platform.userevent.task.TaskEvent;

/**
 * Provides additional support for {@link com.hp.systinet.platform.userevent.task.TaskEvent} so that it can be properly stored.
 */
public interface TaskEventSupport {
    /**
     * Bean identifier.
     */
    public final static String BEAN_ID = "sc-user-event-impl.taskEventSupport";

    /**
     * Create start task event. Method assumes that there is no start task event already stored. Results of this operation for an already stored event are undefined.
     *
     * @param taskEvent task event
     */
    public void createStartTaskEvent(@NotNull TaskEvent taskEvent);

    /**
     * Create end task event. Method assumes that every end task event has a corresponding begin task event. Otherwise it may behave unpredictably and usually does not store the event.
     *
     * @param taskEvent task event
     */
    public void createEndTaskEvent(@NotNull TaskEvent taskEvent);

}
