/*
 * Contract for deleting an item identified by event, task, category and member ids, reporting back
 * through an ApiCallback.
 */
package com.bellavia.shaadicardmaker.ui.delete.data;

import com.bellavia.shaadicardmaker.ui.wednicely.delete.model.DeleteResponse;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;

public interface DeleteRepository {
    void deleteEvent(String accessToken, Integer eventId,Integer taskId, Integer  categoryId, Integer  memberId, ApiCallback<DeleteResponse> cb);
}
