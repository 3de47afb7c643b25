/*
 * Implements the repository on two Retrofit API interfaces, one for tasks and categories and one
 * for the wedding team. Each method builds a call, enqueues it, and wraps the caller's ApiCallback
 * in an adapter that turns the Retrofit response into success, error or failure. No state is kept
 * between calls, so requests are independent and may finish in any order.
 */
package com.bellavia.shaadicardmaker.ui.editTaskDetail.repository;

import com.bellavia.shaadicardmaker.data.api.WeddingTaskApi;
import com.bellavia.shaadicardmaker.data.api.WeddingTeamApi;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.category.categoryList.model.CategoryListResponse;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.addTask.model.TaskDetailResponse;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.teamMemberDetails.model.GetWeddingTeamMembersDetailResponse;

public final class EditTaskRepositoryImpl implements EditTaskRepository {

    /**
     * Serves both category loads and the task update; weddingTeamApi serves only the team-member
     * load.
     */
    private final WeddingTaskApi weddingTaskApi;
    private final WeddingTeamApi weddingTeamApi;

    public EditTaskRepositoryImpl(WeddingTaskApi weddingTaskApi, WeddingTeamApi weddingTeamApi) {
        this.weddingTaskApi = weddingTaskApi;
        this.weddingTeamApi = weddingTeamApi;
    }

    @Override
    public void fetchCategories(String accessToken, int weddingId, ApiCallback<CategoryListResponse> callback) {
        // enqueue returns at once, and the adapter later delivers the result to the callback.
        weddingTaskApi.getCategoryList(accessToken, weddingId).enqueue(new CategoryListCallback(callback));
    }

    @Override
    public void fetchAllCategories(String accessToken, ApiCallback<CategoryListResponse> callback) {
        // Uses the overload without a wedding id and the Alt adapter; both adapters split outcomes
        // the same way.
        weddingTaskApi.getCategoryList(accessToken).enqueue(new CategoryListCallbackAlt(callback));
    }

    @Override
    public void fetchTeamMembers(String accessToken, int weddingId, ApiCallback<GetWeddingTeamMembersDetailResponse> callback) {
        // Team members go through an adapter that checks no success flag in the body, unlike the
        // category adapters.
        weddingTeamApi.getWeddingTeamMembersDetail(accessToken, weddingId).enqueue(new TeamMembersCallback(callback));
    }

    @Override
    public void updateTask(String accessToken, int eventId, int taskId, String title, Integer categoryId, String categoryType, Integer responsiblePersonId, String dueDate, String detail, ApiCallback<TaskDetailResponse> callback) {
        // All nine fields are passed to the API in the order received, so the argument order here
        // must match updateTaskDetail's parameters.
        weddingTaskApi.updateTaskDetail(accessToken, eventId, taskId, title, categoryId, categoryType, responsiblePersonId, dueDate, detail).enqueue(new TaskDetailCallback(callback));
    }
}
