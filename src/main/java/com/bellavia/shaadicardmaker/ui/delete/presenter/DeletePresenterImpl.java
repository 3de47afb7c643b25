/*
 * Connects a DeleteView to a DeleteRepository. deleteTask forwards the ids to the repository and
 * maps its callback onto the view, calling onDeleteSuccess on success and showError2 otherwise.
 * The view is held for the presenter's whole life and is called whenever the reply arrives.
 */
package com.bellavia.shaadicardmaker.ui.delete.presenter;

import com.bellavia.shaadicardmaker.ui.delete.data.DeleteRepository;
import com.bellavia.shaadicardmaker.ui.delete.view.DeleteView;
import com.bellavia.shaadicardmaker.ui.wednicely.delete.model.DeleteResponse;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;

import kotlin.jvm.internal.Intrinsics;

public final class DeletePresenterImpl implements DeletePresenter {
    private final DeleteRepository deleteProvider;
    private final DeleteView deleteView;

    public DeletePresenterImpl(DeleteView deleteView, DeleteRepository deleteProvider) {
        Intrinsics.checkNotNullParameter(deleteView, "deleteView");
        Intrinsics.checkNotNullParameter(deleteProvider, "deleteProvider");
        this.deleteView = deleteView;
        this.deleteProvider = deleteProvider;
    }

    @Override
    public void deleteTask(String accessToken,Integer eventId, Integer  taskId, Integer  categoryId, Integer  memberId){
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        this.deleteProvider.deleteEvent(accessToken,eventId, taskId, categoryId, memberId, new ApiCallback<DeleteResponse>() {
            @Override
            public void onFailure() {
                // Fixed fallback text for a failure reported without a message;
                // DeleteRepositoryImpl routes its failures to onError instead.
                deleteView.showError2("Please try again");
            }

            @Override
            public void onError(int code, String message) {
                Intrinsics.checkNotNullParameter(message, "message");
                deleteView.showError2(message);
            }

            @Override
            public void onSuccess(DeleteResponse t) {
                // The response body is not passed on; the view only learns that the delete
                // succeeded.
                Intrinsics.checkNotNullParameter(t, "t");
                deleteView.onDeleteSuccess();
            }
        });
    }
}
