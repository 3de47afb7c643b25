/*
 * Sits between an EditTaskDetailView and an AddTaskRepository. Each public method checks its
 * required arguments, starts one asynchronous repository call and hands it a callback that turns
 * the outcome into view calls. Successful results go to the view's loaded or updated hooks.
 * Failures and server errors go to showError, with either fixed text or the server's message. Only
 * addTask drives the loading indicator, switching it on before the request and off again in each
 * of its three outcomes. No state is kept between calls beyond the two injected collaborators.
 */
package com.bellavia.shaadicardmaker.ui.addtask.presenter;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.addtask.repository.AddTaskRepository;
import com.bellavia.shaadicardmaker.ui.editTaskDetail.view.EditTaskDetailView;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.category.categoryList.model.CategoryListResponse;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.addTask.model.TaskDetailResponse;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.teamMemberDetails.model.GetWeddingTeamMembersDetailResponse;

import kotlin.jvm.internal.Intrinsics;

public final class AddTaskPresenterImpl implements AddTaskPresenter {
    /**
     * Receives every result of this presenter; it is typed as the edit-task view, so the same view
     * interface serves the add flow.
     */
    private final EditTaskDetailView addTaskDetailView;
    /**
     * Performs the network work and reports back through the ApiCallback each presenter method
     * passes in.
     */
    private final AddTaskRepository addTaskDetailProvider;


    public AddTaskPresenterImpl(EditTaskDetailView addTaskDetailView, AddTaskRepository addTaskDetailProvider) {
        // The Kotlin runtime checks reject null collaborators at construction, so the methods
        // below use both fields without further null checks.
        Intrinsics.checkNotNullParameter(addTaskDetailView, "addTaskDetailView");
        Intrinsics.checkNotNullParameter(addTaskDetailProvider, "addTaskDetailProvider");
        this.addTaskDetailView = addTaskDetailView;
        this.addTaskDetailProvider = addTaskDetailProvider;
    }

    @Override
    public void loadTeamMembers(String accessToken, int weddingId) {
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        // The result reaches the view only through the callback below; this method returns before
        // the request completes.
        addTaskDetailProvider.fetchTeamMembers(accessToken, weddingId, new ApiCallback<GetWeddingTeamMembersDetailResponse>() {
            @Override
            public void onFailure() {
                addTaskDetailView.showError("failure: Please Try again");
            }

            @Override
            public void onError(int code, String message) {
                Intrinsics.checkNotNullParameter(message, "message");
                addTaskDetailView.showError(message);
            }

            @Override
            public void onSuccess(GetWeddingTeamMembersDetailResponse getWeddingTeamMembersDetailResponse) {
                Intrinsics.checkNotNullParameter(getWeddingTeamMembersDetailResponse, "getWeddingTeamMembersDetailResponse");
                addTaskDetailView.onTeamMembersLoaded(getWeddingTeamMembersDetailResponse);
            }
        });
    }

    @Override
    public void loadCategories(String accessToken) {
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        // Asks for the category list without a wedding id; its results share onCategoriesLoaded
        // with loadTaskCategories, so the view receives both lists through the same hook.
        addTaskDetailProvider.fetchCategories(accessToken, new ApiCallback<CategoryListResponse>() {
            @Override
            public void onFailure() {
                addTaskDetailView.showError("Please Try again");

            }

            @Override
            public void onError(int code, String message) {
                Intrinsics.checkNotNullParameter(message, "message");
                addTaskDetailView.showError(message);
            }

            @Override
            public void onSuccess(CategoryListResponse categoryListResponse) {
                Intrinsics.checkNotNullParameter(categoryListResponse, "categoryListResponse");
                addTaskDetailView.onCategoriesLoaded(categoryListResponse);
            }
        });
    }

    @Override
    public void loadTaskCategories(String accessToken, int weddingId) {
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        // Per-wedding variant of loadCategories, with the same three outcomes mapped to the same
        // view calls.
        addTaskDetailProvider.fetchTaskCategories(accessToken, weddingId, new ApiCallback<CategoryListResponse>() {
            @Override
            public void onFailure() {
                addTaskDetailView.showError("Please Try again");
            }

            @Override
            public void onError(int code, String message) {
                Intrinsics.checkNotNullParameter(message, "message");
                addTaskDetailView.showError(message);
            }

            @Override
            public void onSuccess(CategoryListResponse categoryListResponse) {
                Intrinsics.checkNotNullParameter(categoryListResponse, "categoryListResponse");
                addTaskDetailView.onCategoriesLoaded(categoryListResponse);
            }
        });
    }

    @Override
    public void addTask(String accessToken, int weddingId, String title, Integer categoryId, String categoryType, Integer responsiblePersonId, String dueDate, String detail) {
        // Only the token and title are checked; categoryId, categoryType, responsiblePersonId,
        // dueDate and detail are passed on unchanged, nulls included.
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        Intrinsics.checkNotNullParameter(title, "title");
        // Each of the three callbacks below turns loading off before it shows any message, so the
        // indicator does not stay on once an outcome is reported.
        addTaskDetailView.showLoading(true);
        addTaskDetailProvider.addTask(accessToken,weddingId,title,categoryId,categoryType,responsiblePersonId,dueDate,detail, new ApiCallback<TaskDetailResponse>() {
            @Override
            public void onFailure() {
                addTaskDetailView.showLoading(false);
                addTaskDetailView.showError("Please try again");
            }

            @Override
            public void onError(int code, String message) {
                Intrinsics.checkNotNullParameter(message, "message");
                addTaskDetailView.showLoading(false);
                addTaskDetailView.showError(message);
            }

            @Override
            public void onSuccess(TaskDetailResponse taskDetailResponse) {
                Intrinsics.checkNotNullParameter(taskDetailResponse, "taskDetailResponse");
                addTaskDetailView.showLoading(false);
                // the confirmation goes through the same message display as errors
                addTaskDetailView.showError("Added New Task");
                // The view is told of the new task only after the confirmation text, and receives
                // the task details the server returned.
                addTaskDetailView.onTaskUpdated(taskDetailResponse);
            }
        });
    }
}
