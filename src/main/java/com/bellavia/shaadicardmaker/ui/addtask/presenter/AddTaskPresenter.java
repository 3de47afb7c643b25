/*
 * Declares the operations an add-task screen asks of its presenter: loading team members, global
 * and per-wedding categories, and submitting a new task.
 */
package com.bellavia.shaadicardmaker.ui.addtask.presenter;

public interface AddTaskPresenter {
    void loadTeamMembers(String accessToken, int weddingId);

    void loadCategories(String accessToken);

    void loadTaskCategories(String accessToken, int weddingId);

    void addTask(String accessToken, int weddingId, String title,
                 Integer categoryId, String categoryType, Integer responsiblePersonId, String dueDate, String detail);
}
