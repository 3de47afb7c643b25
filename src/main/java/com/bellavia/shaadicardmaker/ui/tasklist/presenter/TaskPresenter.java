/*
 * Declares the two task calls a presenter serves: a paged, filtered list fetch and a single task's
 * status update.
 */
package com.bellavia.shaadicardmaker.ui.tasklist.presenter;

public interface TaskPresenter {
    void fetchTaskList(String accessToken, int eventId, Integer page, Integer perPage, String search, String tagValue, int filterByValue);

    void updateTaskStatus(String accessToken, int eventId, int taskId, String status);
}
