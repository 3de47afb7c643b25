package com.bellavia.shaadicardmaker.common.enums.task;

/**
 * Status of a planner task: value is what the server sends and takes ("all" is no filter),
 * statusName the text shown (a category whose tasks are all done shows ALL_COMPLETED's name).
 */
public enum TaskStatus2 {
    ALL("all", "All"),
    PENDING("Pending", "Pending"),
    OVERDUE("overdue", "Overdue"),
    COMPLETED("completed", "Completed"),
    ALL_COMPLETED("all_completed", "All Completed");

    private final String value;
    private final String statusName;

    TaskStatus2(String value, String statusName) {
        this.value = value;
        this.statusName = statusName;
    }

    public String getValue() {
        return value;
    }

    public String getStatusName() {
        return statusName;
    }
}
