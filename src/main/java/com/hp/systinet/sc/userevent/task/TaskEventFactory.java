package com.hp.systinet.sc.userevent.task;

import com.hp.systinet.annotation.NotNull;
import com.hp.systinet.platform.userevent.task.TaskEvent;
import com.hp.systinet.platform.userevent.task.TaskEventType;

/**
 * Creates {@link com.hp.systinet.platform.userevent.task.TaskEvent}s.
 */
public interface TaskEventFactory {

    /**
     * Bean identifier.
     */
    public final static String BEAN_ID = "sc-user-event-impl.taskEventFactory";

    /**
     * Create new event.
     *
     * @param type        event type
     * @param name        task type name
     * @param taskResult task result
     * @return new event
     */
    @NotNull
    public TaskEvent newEvent(@NotNull TaskEventType type, @NotNull String name, @NotNull TaskResult taskResult);
}
