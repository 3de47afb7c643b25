/*
 * Declares the network operations behind the add-task flow. Each method returns at once and
 * reports its outcome through the given ApiCallback, whose onSuccess, onError and onFailure the
 * presenter maps onto the view.
 */
package com.bellavia.shaadicardmaker.ui.addtask.repository;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.category.categoryList.model.CategoryListResponse;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.addTask.model.TaskDetailResponse;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.teamMemberDetails.model.GetWeddingTeamMembersDetailResponse;

public interface AddTaskRepository {
    /**
     * Fetches the categories for one wedding, whereas fetchCategories takes no wedding id.
     */
    void fetchTaskCategories(String accessToken, int weddingId, ApiCallback<CategoryListResponse> presenterCallBack);

    void fetchCategories(String accessToken, ApiCallback<CategoryListResponse> presenterCallBack);

    void fetchTeamMembers(String accessToken, int weddingId, ApiCallback<GetWeddingTeamMembersDetailResponse> presenterCallBack);

    void addTask(String accessToken, int weddingId, String title,
                 Integer categoryId, String categoryType, Integer responsiblePersonId, String dueDate,
                 String detail, ApiCallback<TaskDetailResponse> presenterCallBack);
}
