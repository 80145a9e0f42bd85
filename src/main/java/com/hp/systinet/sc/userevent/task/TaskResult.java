package com.hp.systinet.sc.userevent.task;

import com.hp.systinet.sc.userevent.l10n.ScUserEventApiL10n;

import org.hp.systinet.localization.L10n;

/**
 * Represents result of task processing.
 */
public enum TaskResult {
    /**
     * Task ended without any failures detected.
     */
    OK(0, new ScUserEventApiL10n("taskResult.ok")),

    /**
     * Task ended with fatal failure. Tasks which fail with this state should be stopped.
     */
    ERROR(1, new ScUserEventApiL10n("taskResult.error")),

    /**
     * Unfinished task.
     */
    UNFINISHED(2, new ScUserEventApiL10n("taskResult.unfinished"));

    private final L10n label;
    private final int value;

    TaskResult(int value, L10n label) {
        this.value = value;
        this.label = label;
    }

    public String getLabel() {
        return label.getString();
    }

    public int getValue() {
        return value;
    }
}
