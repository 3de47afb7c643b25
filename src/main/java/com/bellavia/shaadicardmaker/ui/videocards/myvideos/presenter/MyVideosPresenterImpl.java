/*
 * Loads a page of the user's video cards through VideoCardRepository and turns each outcome into
 * calls on MyVideosView. Each request shows progress first. Each of the three callback paths hides
 * progress before it shows either the list or a message, so the spinner never stays on.
 */
package com.bellavia.shaadicardmaker.ui.videocards.myvideos.presenter;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.myvideos.MyVideosView;
import com.bellavia.shaadicardmaker.ui.videocards.myvideos.model.MyVideosResponse;
import com.bellavia.shaadicardmaker.ui.videocards.myvideos.provider.VideoCardRepository;

public class MyVideosPresenterImpl implements MyVideosPresenter {
    private final MyVideosView view;
    private final VideoCardRepository repository;

    public MyVideosPresenterImpl(MyVideosView view, VideoCardRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void loadVideos(String token, int page, String status) {
        // The spinner goes on before the request is queued, so it is already visible while the
        // request runs.
        view.showProgress(true);
        repository.loadVideos(token, page, status, new ApiCallback<MyVideosResponse>() {
            @Override
            public void onSuccess(MyVideosResponse response) {
                view.showProgress(false);
                // A reply that arrives but carries success false shows the server's own message
                // instead of a list.
                if (response.isSuccess()) view.showVideos(response.getVideoCardList());
                else view.showMessage(response.getMessage());
            }

            @Override
            public void onError(int code, String message) {
                view.showProgress(false);
                view.showMessage("Please try again");
            }

            @Override
            public void onFailure() {
                view.showProgress(false);
                view.showMessage("Please try again");
            }
        });
    }
}
