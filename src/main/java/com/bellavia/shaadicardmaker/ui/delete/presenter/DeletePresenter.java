package com.bellavia.shaadicardmaker.ui.delete.presenter;

public interface DeletePresenter {
    /**
     * Arguments are passed on by position, and their names differ between layers, so keep the
     * order.
     */
    void deleteTask(String accessToken, Integer eventId,Integer id,Integer  taskId,Integer subTaskId);
}
