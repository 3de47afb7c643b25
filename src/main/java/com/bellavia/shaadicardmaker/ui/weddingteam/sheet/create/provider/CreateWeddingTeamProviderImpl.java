/*
 * Sends wedding-team requests through a Retrofit WeddingTeamApi and turns each reply into one
 * ApiCallback call. Each public method checks its arguments, enqueues the API call and returns at
 * once; a nested Retrofit callback sorts the result later. An HTTP success whose body's success
 * flag is true becomes onSuccess, while a false flag, an HTTP error status or a network failure
 * all become onError, with errorText supplying the text for error statuses. The two nested
 * callbacks differ only in which request they serve.
 */
package com.bellavia.shaadicardmaker.ui.weddingteam.sheet.create.provider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellavia.shaadicardmaker.data.api.WeddingTeamApi;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.model.GetWeddingTeamDetailResponse;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CreateWeddingTeamProviderImpl implements CreateWeddingTeamProvider {
    /**
     * Retrofit service used by both requests; set once in the constructor.
     */
    private final WeddingTeamApi api;

    public CreateWeddingTeamProviderImpl(WeddingTeamApi weddingTeamApi) {
        Intrinsics.checkNotNullParameter(weddingTeamApi, "weddingTeamApi");
        this.api = weddingTeamApi;
    }

    @Override
    public void fetchWeddingTeam(@NonNull RequestBody accessToken, @NonNull RequestBody date, @NonNull ApiCallback<GetWeddingTeamDetailResponse> callback) {
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        Intrinsics.checkNotNullParameter(date, "date");
        // The label given for callback is "presenterCallBack", so a null-parameter error names
        // that instead of callback.
        Intrinsics.checkNotNullParameter(callback, "presenterCallBack");
        System.out.println("accessToken==" + accessToken + "==date" + date);
        // enqueue runs the call asynchronously, so this method returns before any callback method
        // fires.
        api.getWeddingTeamDetail(accessToken, date).enqueue(new WeddingTeamResponseCallback(callback));
    }

    @Override
    public void fetchWeddingTeamByName(@NonNull RequestBody accessToken, @Nullable Integer weddingTeamId, @NonNull RequestBody primaryName, @NonNull RequestBody secondaryName, @NonNull RequestBody date, @NonNull ApiCallback<GetWeddingTeamDetailResponse> callback) {
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        Intrinsics.checkNotNullParameter(primaryName, "primaryName");
        Intrinsics.checkNotNullParameter(secondaryName, "secondaryName");
        Intrinsics.checkNotNullParameter(date, "date");
        Intrinsics.checkNotNullParameter(callback, "presenterCallBack");
        // The request goes to saveWeddingTeam with weddingTeamId last and unchecked, so a null id
        // is passed on as is.
        api.saveWeddingTeam(accessToken, primaryName, secondaryName, date, weddingTeamId).enqueue(new WeddingTeamByNameResponseCallback(callback));
    }


    /**
     * Reads the error body as text for onError: no body gives the literal "null", and a read
     * failure gives the exception's message, or "null" if it has none. Reading consumes the OkHttp
     * body, so this should run once per response.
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

    /**
     * Adapts Retrofit's callback for getWeddingTeamDetail to ApiCallback; each Retrofit event
     * leads to at most one ApiCallback call.
     */
    public static final class WeddingTeamResponseCallback implements Callback<GetWeddingTeamDetailResponse> {
        final ApiCallback<GetWeddingTeamDetailResponse> callback;

        /**
         * No null check here; both provider methods check callback before constructing one.
         */
        WeddingTeamResponseCallback(ApiCallback<GetWeddingTeamDetailResponse> callback) {
            this.callback = callback;
        }
        @Override
        public void onFailure(@NonNull Call<GetWeddingTeamDetailResponse> call, @NonNull Throwable t) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(t, "t");
            // requestCode is the call's hash here, so it cannot be compared with the response.code()
            // codes used below. A throwable without a message becomes "null".
            callback.onError(call.hashCode(), String.valueOf(t.getMessage()));
        }

        @Override
        public void onResponse(@NonNull Call<GetWeddingTeamDetailResponse> call, @NonNull Response<GetWeddingTeamDetailResponse> response) {
            // Declared up front so both error branches fill them and share the single onError call
            // at the end.
            ApiCallback<GetWeddingTeamDetailResponse> target;
            int code;
            String message;

            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(response, "response");
            // If response.isSuccessful() holds, the body's success flag decides the outcome; otherwise
            // response.code() and response.errorBody() form the error.
            if(response.isSuccessful()){
                GetWeddingTeamDetailResponse weddingTeamDetailResponse = response.body();
                // A 2xx reply without a body throws here, so neither onSuccess nor onError is
                // called.
                Intrinsics.checkNotNull(weddingTeamDetailResponse);
                Intrinsics.checkNotNullExpressionValue(weddingTeamDetailResponse, "response.body()!!");
                GetWeddingTeamDetailResponse body = response.body();
                // The body is read again for its flag; a missing flag throws on the next line
                // instead of counting as false.
                Boolean success = body == null ? null : body.getSuccess();
                Intrinsics.checkNotNull(success);
                if (success) {
                    this.callback.onSuccess(weddingTeamDetailResponse);
                    return;
                } else {
                    // Example: HTTP 200 with success false and message "Team exists" ends as
                    // onError(200, "Team exists").
                    target = this.callback;
                    code = response.code();
                    GetWeddingTeamDetailResponse failedBody = response.body();
                    Intrinsics.checkNotNull(failedBody);
                    message = failedBody.getMessage();
                }
            }else {
                target = this.callback;
                // Example: a 404 reply whose error body reads "Not found" ends as onError(404,
                // "Not found").
                code = response.code();
                message = errorText(response);
            }
            target.onError(code, message);
        }
    }

    /**
     * Same mapping as WeddingTeamResponseCallback, applied to the saveWeddingTeam reply used by
     * fetchWeddingTeamByName.
     */
    public static final class WeddingTeamByNameResponseCallback implements Callback<GetWeddingTeamDetailResponse> {
        final ApiCallback<GetWeddingTeamDetailResponse> callback;

        WeddingTeamByNameResponseCallback(ApiCallback<GetWeddingTeamDetailResponse> callback) {
            this.callback = callback;
        }
        @Override
        public void onFailure(@NonNull Call<GetWeddingTeamDetailResponse> call, @NonNull Throwable t) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(t, "t");
            // Network failures reach onError, never onFailure, just as in the other callback.
            callback.onError(call.hashCode(), String.valueOf(t.getMessage()));
        }

        @Override
        public void onResponse(@NonNull Call<GetWeddingTeamDetailResponse> call, @NonNull Response<GetWeddingTeamDetailResponse> response) {
            ApiCallback<GetWeddingTeamDetailResponse> target;
            int code;
            String message;

            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(response, "response");
            if(response.isSuccessful()){
                GetWeddingTeamDetailResponse weddingTeamDetailResponse = response.body();
                // Same rule as above: a 2xx reply with no body or no success flag throws instead
                // of reporting.
                Intrinsics.checkNotNull(weddingTeamDetailResponse);
                Intrinsics.checkNotNullExpressionValue(weddingTeamDetailResponse, "response.body()!!");
                GetWeddingTeamDetailResponse body = response.body();
                Boolean success = body == null ? null : body.getSuccess();
                Intrinsics.checkNotNull(success);
                if (success) {
                    this.callback.onSuccess(weddingTeamDetailResponse);
                    return;
                } else {
                    target = this.callback;
                    code = response.code();
                    GetWeddingTeamDetailResponse failedBody = response.body();
                    Intrinsics.checkNotNull(failedBody);
                    message = failedBody.getMessage();
                }
            }else {
                target = this.callback;
                code = response.code();
                message = errorText(response);
            }
            // Only reached from the two error branches; the success branch has already returned.
            target.onError(code, message);
        }
    }


}
