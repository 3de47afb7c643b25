package com.bellavia.shaadicardmaker.ui.editTaskDetail.presenter;

public interface EditTaskPresenter {


    void loadTeamMembers(String accessToken, int weddingId);

    void loadCategories(String accessToken);

    void loadCategoryList(String accessToken, int weddingId);

    /**
     * categoryId and responsiblePersonId are boxed, so they may be null. They are passed on unchanged.
     */
    void updateTask(String accessToken, int eventId, int taskId, String title, Integer categoryId, String categoryType, Integer responsiblePersonId, String dueDate, String detail);
}
