/*
 * Starts a delete for the given event, task, category and member ids.
 */
package com.bellavia.shaadicardmaker.ui.delete.presenter;

public interface DeletePresenter {
    void deleteTask(String accessToken, Integer eventId,Integer taskId,Integer  categoryId,Integer memberId);
}
