/*
 * Contract for loading a paged task list for an event and for updating one task's status, each
 * reporting back asynchronously through an ApiCallback.
 */
package com.bellavia.shaadicardmaker.ui.task.data;

import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.addTask.model.TaskDetailResponse;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.taskList.model.EventTaskListResponse;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;

public interface TaskRepository {

    /**
     * perPage and page are boxed and may be null; the string flags pass through as given.
     */
    void getEventTaskList(String accessToken, int eventId, Integer perPage, Integer page
            , String isTask, String isCountable, int category
            , ApiCallback<EventTaskListResponse> presenterCallBack);

    void updateTaskStatus(String accessToken, int eventId, int taskId, String status
            , ApiCallback<TaskDetailResponse> presenterCallBack);


}
