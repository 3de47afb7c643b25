package com.bellavia.shaadicardmaker.ui.tasklist.presenter;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.task.data.TaskRepository;
import com.bellavia.shaadicardmaker.ui.task.view.TaskView;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.addTask.model.TaskDetailResponse;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.taskList.model.EventTaskListResponse;

import kotlin.jvm.internal.Intrinsics;

/**
 * Sends repository results to the view. Every failure becomes an onError message.
 */
public final class TaskPresenterImpl implements TaskPresenter {

    private final TaskView taskListView;
    private final TaskRepository repository;

    /**
     * Rejects a null view or repository right away.
     */
    public TaskPresenterImpl(TaskView taskListView, TaskRepository taskListProvider) {
        Intrinsics.checkNotNullParameter(taskListView, "taskListView");
        Intrinsics.checkNotNullParameter(taskListProvider, "taskListProvider");
        this.taskListView = taskListView;
        this.repository = taskListProvider;
    }

    @Override
    public void updateTaskStatus(String accessToken, int eventId, int taskId, String status) {
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        Intrinsics.checkNotNullParameter(status, "status");
        repository.updateTaskStatus(accessToken, eventId, taskId, status, new ApiCallback<TaskDetailResponse>() {
            @Override
            public void onFailure() {
                // Network errors show a generic retry message instead of any server text.
                taskListView.onError("Please try again");
            }

            @Override
            public void onFailure(int errorCode, String message) {
                Intrinsics.checkNotNullParameter(message, "message");
                // Shows the server message; errorCode is not used.
                taskListView.onError(message);
            }


            @Override
            public void onSuccess(TaskDetailResponse taskDetailResponse) {
                Intrinsics.checkNotNullParameter(taskDetailResponse, "taskDetailResponse");
                // Shows the message first, then passes on the updated task detail.
                taskListView.onError("Successfully updated");
                taskListView.onTaskDetailLoaded(taskDetailResponse);
            }
        });
    }

    @Override
    public void fetchTaskList(String accessToken, int eventId, Integer page, Integer perPage, String search, String tagValue, int filterByValue) {
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");

        repository.getEventTaskList(accessToken, eventId, page, perPage, search, tagValue, filterByValue, new ApiCallback<EventTaskListResponse>() {
            @Override
            public void onFailure() {
                taskListView.onError("Please try again");
            }

            @Override
            public void onFailure(int errorCode, String message) {
                Intrinsics.checkNotNullParameter(message, "message");
                taskListView.onError(message);
            }


            @Override
            public void onSuccess(EventTaskListResponse eventTaskListResponse) {
                Intrinsics.checkNotNullParameter(eventTaskListResponse, "eventTaskListResponse");
                // The whole response goes to the view unchanged; paging is left to the view.
                taskListView.onEventTaskListLoaded(eventTaskListResponse);

            }
        });
    }
}
