/*
 * Sends a delete request through DeleteApi and turns the Retrofit outcome into ApiCallback calls
 * for the presenter. deleteEvent enqueues the request and returns at once. DeleteCallback is
 * invoked later with either a network failure or an HTTP response. It sorts each outcome into
 * onSuccess or onError and never calls onFailure, so network failures, non-2xx statuses and
 * replies flagged unsuccessful all arrive as onError.
 */
package com.bellavia.shaadicardmaker.ui.delete.data;

import com.bellavia.shaadicardmaker.data.api.DeleteApi;
import com.bellavia.shaadicardmaker.ui.wednicely.delete.model.DeleteResponse;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class DeleteRepositoryImpl implements DeleteRepository {
    private final DeleteApi deleteApi;

    public DeleteRepositoryImpl(DeleteApi deleteApi) {
        Intrinsics.checkNotNullParameter(deleteApi, "deleteApi");
        this.deleteApi = deleteApi;
    }

    @Override
    public void deleteEvent(String accessToken, Integer eventId, Integer taskId, Integer  categoryId, Integer  memberId, ApiCallback<DeleteResponse> presenterCallBack){
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        Intrinsics.checkNotNullParameter(presenterCallBack, "presenterCallBack");

        // The id arguments are not null-checked and pass through unchanged; only accessToken and
        // the callback must be non-null.
        this.deleteApi.deleteEvent(accessToken,eventId, taskId, categoryId, memberId).enqueue(new DeleteCallback(presenterCallBack));
    }

    /**
     * A new instance is created per request and holds only the presenter callback.
     */
    public static final class DeleteCallback implements Callback<DeleteResponse> {
        final ApiCallback<DeleteResponse> presenterCallBack;

        @Override
        public void onFailure(Call<DeleteResponse> call, Throwable t) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(t, "t");
            // A failed call has no HTTP status, so the call's hashCode fills the code argument.
            // The exception message becomes the text, or "null" when it has none.
            this.presenterCallBack.onError(call.hashCode(), String.valueOf(t.getMessage()));
        }

        @Override
        public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(response, "response");
            // A 2xx status alone is not success: the body's success flag chooses between onSuccess
            // and onError. A 2xx reply with no body makes checkNotNull throw here instead of
            // reaching the presenter.
            if (response.isSuccessful()) {
                DeleteResponse body = response.body();
                Intrinsics.checkNotNull(body);
                if (body.getSuccess()) {
                    DeleteResponse deleteResponse = response.body();
                    Intrinsics.checkNotNull(deleteResponse);
                    Intrinsics.checkNotNullExpressionValue(deleteResponse, "response.body()!!");
                    this.presenterCallBack.onSuccess(deleteResponse);
                } else {
                    int code = response.code();
                    DeleteResponse failedBody = response.body();
                    Intrinsics.checkNotNull(failedBody);
                    this.presenterCallBack.onError(code, failedBody.getMessage());
                }
            } else {
                // Non-2xx replies send the HTTP code with the error body's text, which
                // reads "null" when there is no error body.
                this.presenterCallBack.onError(response.code(), errorText(response));
            }

        }

        DeleteCallback(ApiCallback<DeleteResponse> presenterCallBack) {
            this.presenterCallBack = presenterCallBack;
        }

        /**
         * string() consumes the error body, so it is read once per response; a read failure yields
         * the exception message instead.
         */
        private static String errorText(Response<?> response) {
            ResponseBody errorBody = response.errorBody();
            if (errorBody == null) {
                return "null";
            }
            try {
                return errorBody.string();
            } catch (IOException e) {
                return String.valueOf(e.getMessage());
            }
        }
    }
}
