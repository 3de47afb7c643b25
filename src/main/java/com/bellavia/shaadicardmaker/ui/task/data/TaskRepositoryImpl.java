/*
 * Issues the task-list and task-status requests through WeddingTaskApi and converts each Retrofit
 * outcome into ApiCallback calls. Both public methods enqueue and return immediately;
 * EventTaskListCallback and TaskDetailCallback receive the result later. The two callbacks route
 * errors in opposite ways. The list callback reports network failures through onFailure and server
 * rejections through onError with a code and message. The status callback sends network failures
 * to onError and any rejected or non-2xx reply to onFailure. Both print diagnostics to standard
 * output.
 */
package com.bellavia.shaadicardmaker.ui.task.data;

import com.bellavia.shaadicardmaker.data.api.WeddingTaskApi;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.addTask.model.TaskDetailResponse;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.taskList.model.EventTaskListResponse;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TaskRepositoryImpl implements TaskRepository {
    private final WeddingTaskApi weddingTaskApi;

    public TaskRepositoryImpl(WeddingTaskApi weddingTaskApi) {
        Intrinsics.checkNotNullParameter(weddingTaskApi, "weddingTaskApi");
        this.weddingTaskApi =  weddingTaskApi;
    }

    @Override
    public void updateTaskStatus(String accessToken, int eventId, int taskId
            , String status, ApiCallback<TaskDetailResponse> presenterCallBack) {
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(presenterCallBack, "presenterCallBack");

        // status must be non-null; eventId and taskId are primitives, so they cannot be null here.
        weddingTaskApi.updateTaskStatus(accessToken, eventId, taskId, status).enqueue(new TaskDetailCallback(presenterCallBack));

    }


    @Override
    public void getEventTaskList(String accessToken, int eventId, Integer perPage, Integer page, String isTask,
                                 String isCountable, int category, ApiCallback<EventTaskListResponse> presenterCallBack) {
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");

        Intrinsics.checkNotNullParameter(presenterCallBack, "presenterCallBack");

        // perPage, page and the two string flags are forwarded even when null.
        weddingTaskApi.getEventTaskList(accessToken,eventId, perPage, page, isTask, isCountable, category).enqueue(new EventTaskListCallback(presenterCallBack));

    }

    /**
     * Instances are created per list request and hold only the presenter callback.
     */
    public static final class EventTaskListCallback implements Callback<EventTaskListResponse> {
       final ApiCallback<EventTaskListResponse> presenterCallBack;

        @Override
        public void onFailure(Call<EventTaskListResponse> call, Throwable t) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(t, "t");
            // The throwable is dropped; the presenter gets no code or message, only onFailure.
            this.presenterCallBack.onFailure();
        }

        @Override
        public void onResponse(Call<EventTaskListResponse> call, Response<EventTaskListResponse> response) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(response, "response");
            // Success needs both a 2xx status and a body whose success flag is true; a 2xx reply
            // without a body throws at checkNotNull.
            if (response.isSuccessful()) {
                EventTaskListResponse body = response.body();
                Intrinsics.checkNotNull(body);
                if (body.getSuccess()==true) {
                    body = response.body();
                    Intrinsics.checkNotNull(body);
                    Intrinsics.checkNotNullExpressionValue(body, "response.body()!!");
                    this.presenterCallBack.onSuccess(body);
                } else {
                    int code = response.code();
                    EventTaskListResponse failedBody = response.body();
                    Intrinsics.checkNotNull(failedBody);
                    System.out.println("failure calling list=" + code + "==" + failedBody.getMessage());
                    // The code passed is the HTTP status, so a rejection inside a 2xx reply
                    // reports a 2xx code alongside the server's message.
                    this.presenterCallBack.onError(response.code(), response.body().getMessage());
                }
            } else {
                // For non-2xx replies, a null response.errorBody() arrives as the text
                // "null".
                String errorText = errorText(response.errorBody());
                System.out.println("failure calling list=" + response.code() + "==" + errorText);
                this.presenterCallBack.onError(response.code(), errorText);
            }

        }

        /**
         * string() consumes the body, so the text is read once and reused for both the log line
         * and onError.
         */
        private static String errorText(ResponseBody errorBody) {
            if (errorBody == null) {
                return "null";
            }
            try {
                return errorBody.string();
            } catch (IOException e) {
                return String.valueOf(e.getMessage());
            }
        }

        EventTaskListCallback(ApiCallback<EventTaskListResponse> presenterCallBack) {
            this.presenterCallBack = presenterCallBack;
        }
    }

    public static final class TaskDetailCallback implements Callback<TaskDetailResponse> {

        final ApiCallback<TaskDetailResponse> presenterCallBack;

        @Override
        public void onFailure(Call<TaskDetailResponse> call, Throwable t) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(t, "t");
            System.out.println(Intrinsics.stringPlus("UPDATETASK==", t.getMessage()));
            // A network failure has no status, so the call's hashCode fills the code argument. The
            // exception message is the text, or "null" when it has none.
            this.presenterCallBack.onError(call.hashCode(), String.valueOf(t.getMessage()));
        }

        @Override
        public void onResponse(Call<TaskDetailResponse> call, Response<TaskDetailResponse> response) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(response, "response");
            if (response.isSuccessful()) {
                TaskDetailResponse body = response.body();
                Intrinsics.checkNotNull(body);
                if (body.getSuccess()==true) {
                    body = response.body();
                    Intrinsics.checkNotNull(body);
                    Intrinsics.checkNotNullExpressionValue(body, "response.body()!!");
                    this.presenterCallBack.onSuccess(body);
                } else {
                    TaskDetailResponse failedBody = response.body();
                    Intrinsics.checkNotNull(failedBody);
                    System.out.println(Intrinsics.stringPlus("UPDATETASK==", failedBody.getMessage()));
                    // The server's message is printed but not passed on, so the presenter sees a
                    // rejected update only as onFailure.
                    this.presenterCallBack.onFailure();
                }
            } else {
                // response.message() is the HTTP reason phrase, not the error body; the error body
                // is left unread.
                System.out.println(Intrinsics.stringPlus("UPDATETASK==", response.message()));
                this.presenterCallBack.onFailure();
            }

        }

        TaskDetailCallback(ApiCallback<TaskDetailResponse> presenterCallBack) {
            this.presenterCallBack = presenterCallBack;
        }
    }
}
