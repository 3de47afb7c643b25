/*
 * Declares the same five screen callbacks as EditTaskDetailViewAlt. EditTaskPresenterImpl takes
 * the Alt type, so a class implementing only this interface cannot be passed to that presenter.
 */
package com.bellavia.shaadicardmaker.ui.editTaskDetail.view;

import com.bellavia.shaadicardmaker.ui.wednicely.checklist.category.categoryList.model.CategoryListResponse;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.addTask.model.TaskDetailResponse;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.teamMemberDetails.model.GetWeddingTeamMembersDetailResponse;

public interface EditTaskDetailView {


    void onTeamMembersLoaded(GetWeddingTeamMembersDetailResponse getWeddingTeamMembersDetailResponse);

    /**
     * Called with true before an update request and with false when it ends, whatever the outcome.
     */
    void showLoading(boolean b);

    void showError(String message);

    void onCategoriesLoaded(CategoryListResponse categoryListResponse);

    void onTaskUpdated(TaskDetailResponse taskDetailResponse);
}
