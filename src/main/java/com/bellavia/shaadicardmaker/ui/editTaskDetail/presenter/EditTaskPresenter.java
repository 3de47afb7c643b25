package com.bellavia.shaadicardmaker.ui.editTaskDetail.presenter;

public interface EditTaskPresenter {


    void loadTeamMembers(String accessToken, int weddingId);

    void loadCategories(String accessToken);

    void loadCategoryList(String accessToken, int weddingId);

    /**
     * categoryId and assignedTo are boxed, so they may be null. They are passed on unchanged.
     */
    void updateTask(String accessToken, int taskId, int status, String title, Integer categoryId, String description, Integer assignedTo, String dueDate, String isReminder);
}
