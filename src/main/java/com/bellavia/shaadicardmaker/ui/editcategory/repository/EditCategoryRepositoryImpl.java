/*
 * Sends category updates through WeddingTaskApi and converts Retrofit's asynchronous results into
 * ApiCallback calls. updateCategory builds the request and enqueues it with a
 * RetrofitCategoryCallback that wraps the caller's callback, so the method returns at once and the
 * outcome arrives later.
 */
package com.bellavia.shaadicardmaker.ui.editcategory.repository;

import com.bellavia.shaadicardmaker.data.api.WeddingTaskApi;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.category.addCategory.model.NewCategoryDetailResponse;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class EditCategoryRepositoryImpl implements EditCategoryRepository {

    private final WeddingTaskApi api;

    public EditCategoryRepositoryImpl(WeddingTaskApi weddingTaskApi) {
        Intrinsics.checkNotNullParameter(weddingTaskApi, "weddingTaskApi");
        this.api = weddingTaskApi;
    }

    @Override
    public void updateCategory(String accessToken, int eventId, String categoryName, int categoryId, String categoryType, ApiCallback<NewCategoryDetailResponse> retrofitCallback) {
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        Intrinsics.checkNotNullParameter(categoryName, "categoryName");
        Intrinsics.checkNotNullParameter(categoryType, "categoryType");
        Intrinsics.checkNotNullParameter(retrofitCallback, "presenterCallBack");
        // The API takes categoryId before categoryName, unlike this method's own parameter order,
        // so the arguments are reordered here.
        api.updateCategory(accessToken, eventId, categoryId, categoryName, categoryType).enqueue(new RetrofitCategoryCallback(retrofitCallback));
    }

    /**
     * Maps Retrofit results onto ApiCallback. A transport failure goes to onError, a non-2xx
     * status goes to onFailure, and the body's success flag decides between onSuccess and
     * onError.
     */
    static final class RetrofitCategoryCallback implements Callback<NewCategoryDetailResponse> {

        final ApiCallback<NewCategoryDetailResponse> callback;

        RetrofitCategoryCallback(ApiCallback<NewCategoryDetailResponse> callback) {
            this.callback = callback;
        }

        @Override
        public void onFailure(Call<NewCategoryDetailResponse> call, Throwable t) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(t, "t");
            // A transport failure has no status code, so the call's hashCode fills the code slot;
            // String.valueOf turns a missing Throwable message into the text "null".
            callback.onError(call.hashCode(), String.valueOf(t.getMessage()));
        }

        @Override
        public void onResponse(Call<NewCategoryDetailResponse> call, Response<NewCategoryDetailResponse> response) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(response, "response");
            // isSuccessful covers status codes 200 to 299; anything else skips the body and
            // reaches onFailure.
            if (response.isSuccessful()) {
                NewCategoryDetailResponse responseBody = response.body();
                Boolean success = null;
                if (responseBody != null) {
                    success = responseBody.getSuccess();
                }
                // A 2xx response with no body or no success flag throws here rather than reaching
                // any callback.
                Intrinsics.checkNotNull(success);
                if (success.booleanValue()) {
                    NewCategoryDetailResponse successBody = response.body();
                    Intrinsics.checkNotNull(successBody);
                    Intrinsics.checkNotNullExpressionValue(successBody, "response.body()!!");
                    callback.onSuccess(successBody);
                    return;
                }
                // A 2xx reply whose success flag is false is reported as an error carrying the
                // HTTP status, for example 200, and the server's message.
                int code = response.code();
                NewCategoryDetailResponse errorBody = response.body();
                Intrinsics.checkNotNull(errorBody);
                callback.onError(code, errorBody.getMessage());
                return;
            }
            callback.onFailure();
        }
    }
}
