/*
 * Connects an edit-task screen to its repository: each public method starts one asynchronous
 * request through the provider and hands it an anonymous ApiCallback that turns the result into
 * calls on the view. Successes go to the matching view hook, and failures and errors both go to
 * showError with either fixed text or the server's message. Both fields are set once in the
 * constructor and shared by every callback, so the view is used later, whenever a response
 * arrives. Only updateTask drives the loading indicator.
 */
package com.bellavia.shaadicardmaker.ui.editTaskDetail.presenter;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.category.categoryList.model.CategoryListResponse;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.addTask.model.TaskDetailResponse;
import com.bellavia.shaadicardmaker.ui.editTaskDetail.repository.EditTaskRepository;
import com.bellavia.shaadicardmaker.ui.editTaskDetail.view.EditTaskDetailViewAlt;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.teamMemberDetails.model.GetWeddingTeamMembersDetailResponse;

public final class EditTaskPresenterImpl implements EditTaskPresenter {

    /**
     * Target of every callback below; each outcome of each request ends in at least one call on
     * it.
     */
    private final EditTaskDetailViewAlt view;
    private final EditTaskRepository provider;


    public EditTaskPresenterImpl(EditTaskDetailViewAlt editTaskDetailView,
                                 EditTaskRepository editTaskDetailProvider) {
        this.view = editTaskDetailView;
        this.provider = editTaskDetailProvider;
    }

    @Override
    public void loadTeamMembers(String accessToken, int weddingId) {
        // A transport failure reaches onError, not onFailure, because the callback adapters turn a
        // thrown exception into onError with the call's hash code; so the message shown can be a
        // raw exception text.
        provider.fetchTeamMembers(accessToken, weddingId, new ApiCallback<GetWeddingTeamMembersDetailResponse>() {
            @Override
            public void onFailure() {
                // This fixed text differs from the category loaders' text, so the user can tell a
                // team-member load failure apart.
                view.showError("failure: Please Try again");
            }

            @Override
            public void onSuccess(GetWeddingTeamMembersDetailResponse getWeddingTeamMembersDetailResponse) {
                view.onTeamMembersLoaded(getWeddingTeamMembersDetailResponse);
            }

            @Override
            public void onError(int code, String message) {
                view.showError(message);
            }
        });
    }

    @Override
    public void loadCategories(String accessToken) {
        // Both category loaders deliver to onCategoriesLoaded, so the view cannot tell which of
        // the two requests a given response came from.
        provider.fetchAllCategories(accessToken, new ApiCallback<CategoryListResponse>() {
            @Override
            public void onFailure() {
                view.showError("Please Try again");
            }

            @Override
            public void onSuccess(CategoryListResponse categoryListResponse) {
                view.onCategoriesLoaded(categoryListResponse);
            }

            @Override
            public void onError(int code, String message) {
                view.showError(message);
            }
        });
    }

    @Override
    public void loadCategoryList(String accessToken, int weddingId) {
        // Same handling as loadCategories but scoped to one wedding; if both are started, the
        // later response overwrites the earlier one.
        provider.fetchCategories(accessToken, weddingId, new ApiCallback<CategoryListResponse>() {
            @Override
            public void onFailure() {
                view.showError("Please Try again");
            }

            @Override
            public void onSuccess(CategoryListResponse categoryListResponse) {
                view.onCategoriesLoaded(categoryListResponse);
            }

            @Override
            public void onError(int code, String message) {
                view.showError(message);
            }
        });
    }

    @Override
    public void updateTask(String accessToken, int eventId, int taskId, String title, Integer categoryId, String categoryType, Integer responsiblePersonId, String dueDate, String detail) {
        // The indicator is turned on before the request, so every callback branch below must turn
        // it off first; a new branch that skipped this would leave it on.
        view.showLoading(true);
        provider.updateTask(accessToken, eventId, taskId, title, categoryId, categoryType, responsiblePersonId, dueDate, detail, new ApiCallback<TaskDetailResponse>() {
            @Override
            public void onFailure() {
                view.showLoading(false);
                // Reached only if the repository's adapter calls onFailure; TaskDetailCallback
                // sends every non-success case to onError instead.
                view.showError("Please try again");
            }

            @Override
            public void onSuccess(TaskDetailResponse taskDetailResponse) {
                view.showLoading(false);
                // The success notice goes through showError, the only text channel the view
                // offers, before the updated task is handed over.
                view.showError("Updated Task Detail");
                view.onTaskUpdated(taskDetailResponse);
            }

            @Override
            public void onError(int code, String message) {
                view.showLoading(false);
                view.showError(message);
            }
        });
    }
}
