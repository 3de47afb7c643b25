/*
 * Callbacks a task screen implements to receive a loaded task detail, a loaded event task list, or
 * an error message to display.
 */
package com.bellavia.shaadicardmaker.ui.task.view;

import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.addTask.model.TaskDetailResponse;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.taskList.model.EventTaskListResponse;

public interface TaskView {
    void onTaskDetailLoaded(TaskDetailResponse taskDetailResponse);

    void onEventTaskListLoaded(EventTaskListResponse eventTaskListResponse);

    void onError(String message);
}
