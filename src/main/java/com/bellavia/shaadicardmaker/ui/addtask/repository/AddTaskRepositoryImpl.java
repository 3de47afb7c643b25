/*
 * Runs the add-task requests through Retrofit and turns each reply into one of the three
 * ApiCallback outcomes. Every method enqueues a call on WeddingTaskApi or WeddingTeamApi, so the
 * request runs asynchronously and its result arrives in a Retrofit Callback that does the
 * translation. A transport failure becomes onError with the call's hash code and the throwable's
 * message. HTTP replies are mapped differently by method. The two category lookups check the
 * body's success flag, the team lookup accepts any successful status, and addTask reports a
 * non-successful status through onError with the error body rather than through onFailure.
 */
package com.bellavia.shaadicardmaker.ui.addtask.repository;

import com.bellavia.shaadicardmaker.data.api.WeddingTaskApi;
import com.bellavia.shaadicardmaker.data.api.WeddingTeamApi;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.category.categoryList.model.CategoryListResponse;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.addTask.model.TaskDetailResponse;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.teamMemberDetails.model.GetWeddingTeamMembersDetailResponse;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AddTaskRepositoryImpl implements AddTaskRepository {
    /**
     * Serves both category lookups and task creation.
     */
    private final WeddingTaskApi weddingTaskApi;
    /**
     * Used only by the team member lookup.
     */
    private final WeddingTeamApi weddingTeamApi;

    public AddTaskRepositoryImpl(WeddingTaskApi weddingTaskApi, WeddingTeamApi weddingTeamApi) {
        Intrinsics.checkNotNullParameter(weddingTaskApi, "weddingTaskApi");
        Intrinsics.checkNotNullParameter(weddingTeamApi, "weddingTeamApi");
        this.weddingTaskApi = weddingTaskApi;
        this.weddingTeamApi = weddingTeamApi;
    }

    @Override
    public void fetchTaskCategories(String accessToken, int weddingId, final ApiCallback<CategoryListResponse> presenterCallBack) {
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        Intrinsics.checkNotNullParameter(presenterCallBack, "presenterCallBack");
        // Uses the getCategoryList overload that also takes weddingId; fetchCategories calls the
        // overload without it.
        weddingTaskApi.getCategoryList(accessToken, weddingId).enqueue(new Callback<CategoryListResponse>() {
            @Override
            public void onFailure(Call<CategoryListResponse> call, Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                // Retrofit calls onFailure when no usable response arrived, for example after a
                // network error or a body that could not be converted. There is no HTTP status, so
                // the call's hash code fills the code argument, and String.valueOf turns a null
                // exception message into the text "null".
                presenterCallBack.onError(call.hashCode(), String.valueOf(t.getMessage()));
            }

            @Override
            public void onResponse(Call<CategoryListResponse> call, Response<CategoryListResponse> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                // isSuccessful is true only for status codes 200 to 299; any other status becomes
                // onFailure in the else branch, and the server's error text is not read.
                if (response.isSuccessful()) {
                    CategoryListResponse responseBody = response.body();
                    Boolean success;
                    // A null body leaves success null, which is reported as a failure.
                    if (responseBody == null) {
                        success = null;
                    } else {
                        success = responseBody.getSuccess();
                    }
                    if (success == null) {
                        presenterCallBack.onFailure();
                        return;
                    }
                    // With success true the body goes to onSuccess. With success false the HTTP
                    // status (for example 200) and the body's message go to onError, so the
                    // presenter shows the server's message instead of its fixed retry text.
                    if (success) {
                        // Reads response.body() again; it is non-null here because the null case
                        // already returned above.
                        CategoryListResponse body = response.body();
                        Intrinsics.checkNotNull(body);
                        Intrinsics.checkNotNullExpressionValue(body, "response.body()!!");
                        presenterCallBack.onSuccess(body);
                    } else {
                        int code = response.code();
                        CategoryListResponse body = response.body();
                        Intrinsics.checkNotNull(body);
                        presenterCallBack.onError(code, body.getMessage());
                    }
                } else {
                    presenterCallBack.onFailure();
                }
            }
        });
    }

    @Override
    public void fetchCategories(String accessToken, final ApiCallback<CategoryListResponse> presenterCallBack) {
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        Intrinsics.checkNotNullParameter(presenterCallBack, "presenterCallBack");
        // Same request flow as fetchTaskCategories, but asks for the list without a wedding id.
        weddingTaskApi.getCategoryList(accessToken).enqueue(new Callback<CategoryListResponse>() {
            @Override
            public void onFailure(Call<CategoryListResponse> call, Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                presenterCallBack.onError(call.hashCode(), String.valueOf(t.getMessage()));
            }

            @Override
            public void onResponse(Call<CategoryListResponse> call, Response<CategoryListResponse> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                // Status mapping matches fetchTaskCategories: a non-2xx status or a body without a
                // success flag gives onFailure, success true gives onSuccess, and success false
                // gives onError with the status code and the body's message.
                if (response.isSuccessful()) {
                    CategoryListResponse responseBody = response.body();
                    Boolean success;
                    if (responseBody == null) {
                        success = null;
                    } else {
                        success = responseBody.getSuccess();
                    }
                    if (success == null) {
                        presenterCallBack.onFailure();
                        return;
                    }
                    if (success) {
                        CategoryListResponse body = response.body();
                        Intrinsics.checkNotNull(body);
                        Intrinsics.checkNotNullExpressionValue(body, "response.body()!!");
                        presenterCallBack.onSuccess(body);
                    } else {
                        int code = response.code();
                        CategoryListResponse body = response.body();
                        Intrinsics.checkNotNull(body);
                        presenterCallBack.onError(code, body.getMessage());
                    }
                } else {
                    presenterCallBack.onFailure();
                }
            }
        });
    }

    @Override
    public void fetchTeamMembers(String accessToken, int weddingId, final ApiCallback<GetWeddingTeamMembersDetailResponse> presenterCallBack) {
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        Intrinsics.checkNotNullParameter(presenterCallBack, "presenterCallBack");
        // Team members come from WeddingTeamApi, and no success flag in the body is consulted.
        weddingTeamApi.getWeddingTeamMembersDetail(accessToken, weddingId).enqueue(new Callback<GetWeddingTeamMembersDetailResponse>() {
            @Override
            public void onFailure(Call<GetWeddingTeamMembersDetailResponse> call, Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                presenterCallBack.onError(call.hashCode(), String.valueOf(t.getMessage()));
            }

            @Override
            public void onResponse(Call<GetWeddingTeamMembersDetailResponse> call, Response<GetWeddingTeamMembersDetailResponse> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                if (response.isSuccessful()) {
                    GetWeddingTeamMembersDetailResponse body = response.body();
                    // Any 2xx response is passed on as success; checkNotNull throws if such a
                    // response has no body, so that case reaches neither callback.
                    Intrinsics.checkNotNull(body);
                    Intrinsics.checkNotNullExpressionValue(body, "response.body()!!");
                    presenterCallBack.onSuccess(body);
                } else {
                    // A non-2xx status becomes onFailure, which the presenter shows as its fixed
                    // retry message.
                    presenterCallBack.onFailure();
                }
            }
        });
    }

    @Override
    public void addTask(String accessToken, int weddingId, String title, Integer categoryId, String categoryType, Integer responsiblePersonId, String dueDate, String detail, final ApiCallback<TaskDetailResponse> presenterCallBack) {
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(presenterCallBack, "presenterCallBack");
        // The eight task fields are forwarded unchanged and in this order to
        // WeddingTaskApi.addTask, nulls included.
        weddingTaskApi.addTask(accessToken, weddingId, title, categoryId, categoryType, responsiblePersonId, dueDate, detail).enqueue(new Callback<TaskDetailResponse>() {
            @Override
            public void onFailure(Call<TaskDetailResponse> call, Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                presenterCallBack.onError(call.hashCode(), String.valueOf(t.getMessage()));
            }

            @Override
            public void onResponse(Call<TaskDetailResponse> call, Response<TaskDetailResponse> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                // Both non-success paths fill code and message, which are used once in the single
                // onError call at the end.
                int code;
                String message;
                if (response.isSuccessful()) {
                    TaskDetailResponse body = response.body();
                    Intrinsics.checkNotNull(body);
                    // A 2xx body with success true is the only path to onSuccess; the early return
                    // skips the shared onError below.
                    if (body.getSuccess()) {
                        TaskDetailResponse body2 = response.body();
                        Intrinsics.checkNotNull(body2);
                        Intrinsics.checkNotNullExpressionValue(body2, "response.body()!!");
                        presenterCallBack.onSuccess(body2);
                        return;
                    }
                    // A 2xx reply with success false uses the real status, so status 200 with
                    // message "X" ends as onError(200, "X").
                    code = response.code();
                    TaskDetailResponse body3 = response.body();
                    Intrinsics.checkNotNull(body3);
                    message = body3.getMessage();
                } else {
                    // Unlike the other methods, this branch reports onError rather than onFailure.
                    // The presenter then shows the text of response.errorBody(), which is the text
                    // "null" when that value is null.
                    code = response.code();
                    try {
                        // string() reads the error body in full and can throw IOException, whose
                        // message then stands in for the server text. For a 400 reply whose body
                        // is a JSON object, the presenter displays that raw JSON text as it
                        // arrived.
                        message = response.errorBody() == null ? "null" : response.errorBody().string();
                    } catch (IOException e) {
                        message = String.valueOf(e.getMessage());
                    }
                }
                // Here code is always an HTTP status, unlike the transport-failure path, where it
                // is the call's hash code.
                presenterCallBack.onError(code, message);
            }
        });
    }


}
