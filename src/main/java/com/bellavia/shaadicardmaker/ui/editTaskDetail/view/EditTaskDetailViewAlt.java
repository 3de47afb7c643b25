/*
 * Declares the screen callbacks that EditTaskPresenterImpl calls: one for each loaded result, one
 * for the updated task, one for the loading state, and one for messages.
 */
package com.bellavia.shaadicardmaker.ui.editTaskDetail.view;

import com.bellavia.shaadicardmaker.ui.wednicely.checklist.category.categoryList.model.CategoryListResponse;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.addTask.model.TaskDetailResponse;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.teamMemberDetails.model.GetWeddingTeamMembersDetailResponse;

public interface EditTaskDetailViewAlt {

    void onTeamMembersLoaded(GetWeddingTeamMembersDetailResponse getWeddingTeamMembersDetailResponse);

    void showLoading(boolean b);

    /**
     * Receives server errors, fixed failure text, and also the "Updated Task Detail" success
     * notice.
     */
    void showError(String message);

    void onCategoriesLoaded(CategoryListResponse categoryListResponse);

    void onTaskUpdated(TaskDetailResponse taskDetailResponse);
}
