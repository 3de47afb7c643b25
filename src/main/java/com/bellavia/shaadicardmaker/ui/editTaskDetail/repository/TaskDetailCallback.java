/*
 * Adapts the Retrofit callback for a task update to ApiCallback. A 2xx response whose body reports
 * success goes to onSuccess. A 2xx with no body, or with a body reporting failure, goes to
 * onError, as does a non-2xx status, whose message is the raw error body text. Every non-success
 * path ends in onError, so this adapter never calls ApiCallback.onFailure.
 */
package com.bellavia.shaadicardmaker.ui.editTaskDetail.repository;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.addTask.model.TaskDetailResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TaskDetailCallback implements Callback<TaskDetailResponse> {
    final ApiCallback<TaskDetailResponse> callback;

    TaskDetailCallback(ApiCallback<TaskDetailResponse> callback) {
        this.callback = callback;
    }

    // Network failures are reported with the call's hash code in place of a status code.
    @Override
    public void onFailure(Call<TaskDetailResponse> call, Throwable t) {
        this.callback.onError(call.hashCode(), String.valueOf(t.getMessage()));
    }

    @Override
    public void onResponse(Call<TaskDetailResponse> call, Response<TaskDetailResponse> response) {
        int code;
        String message;
        if (response.isSuccessful()) {
            TaskDetailResponse body = response.body();
            // An empty 2xx body is reported with the HTTP reason phrase, made into the text "null"
            // if it is missing.
            if (body == null) {
                this.callback.onError(response.code(), String.valueOf(response.message()));
                return;
            }
            if (body.getSuccess()) {
                TaskDetailResponse body2 = response.body();
                this.callback.onSuccess(body2);
                return;
            }
            code = response.code();
            TaskDetailResponse body3 = response.body();
            // Falls through to the shared onError call at the end with the server's own message.
            message = body3.getMessage();
        } else {
            code = response.code();
            try {
                // The error body is read whole as text, so the caller may get JSON or HTML rather
                // than a short message.
                message = response.errorBody().string();
            } catch (IOException e) {
                // If reading the error body fails, the read exception's message is reported in its
                // place, still with the HTTP code.
                message = String.valueOf(e.getMessage());
            }
        }
        this.callback.onError(code, message);
    }
}
