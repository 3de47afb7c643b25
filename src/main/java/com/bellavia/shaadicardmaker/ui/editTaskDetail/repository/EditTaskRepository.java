/*
 * Declares the asynchronous calls behind the edit-task screen. No method returns a value: each
 * result comes back later through the supplied ApiCallback, as a success, an error with a code and
 * message, or a failure.
 */
package com.bellavia.shaadicardmaker.ui.editTaskDetail.repository;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.category.categoryList.model.CategoryListResponse;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.addTask.model.TaskDetailResponse;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.teamMemberDetails.model.GetWeddingTeamMembersDetailResponse;

public interface EditTaskRepository {


    /**
     * Loads the categories for one wedding; fetchAllCategories below takes no wedding id.
     */
    void fetchCategories(String accessToken, int weddingId, ApiCallback<CategoryListResponse> callback);

    void fetchAllCategories(String accessToken, ApiCallback<CategoryListResponse> callback);

    void fetchTeamMembers(String accessToken, int weddingId, ApiCallback<GetWeddingTeamMembersDetailResponse> callback);

    /**
     * The boxed categoryId and responsiblePersonId may be null and are passed on unchanged, as are
     * the other arguments.
     */
    void updateTask(String accessToken, int eventId, int taskId, String title, Integer categoryId, String categoryType, Integer responsiblePersonId, String dueDate, String detail, ApiCallback<TaskDetailResponse> callback);
}
