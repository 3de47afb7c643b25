/*
 * Turns Retrofit callbacks for team detail requests into ApiCallback calls. Transport failures,
 * unsuccessful HTTP responses and successful responses whose body has a false success flag all go
 * to onError, and only a flagged success reaches onSuccess. The wrapped callback's onFailure is
 * never called from this class.
 */
package com.bellavia.shaadicardmaker.ui.wedding.weddingteam.switchteam.provider;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.model.GetWeddingTeamDetailResponse;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TeamDetailCallback implements Callback<GetWeddingTeamDetailResponse> {
    final ApiCallback<GetWeddingTeamDetailResponse> callback;

    /**
     * The constructor is package-private, so only classes in this package, such as the provider,
     * can create it.
     */
    TeamDetailCallback(ApiCallback<GetWeddingTeamDetailResponse> apiCallback) {
        this.callback = apiCallback;
    }

    @Override
    public void onFailure(Call<GetWeddingTeamDetailResponse> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // The code passed here is the call object's hash code, not an HTTP status; a throwable
        // without a message yields the string "null".
        this.callback.onError(call.hashCode(), String.valueOf(t.getMessage()));
    }

    @Override
    public void onResponse(Call<GetWeddingTeamDetailResponse> call, Response<GetWeddingTeamDetailResponse> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        if (!response.isSuccessful()) {
            int code = response.code();
            String message = response.message();
            Intrinsics.checkNotNullExpressionValue(message, "response.message()");
            this.callback.onError(code, message);
            return;
        }

        GetWeddingTeamDetailResponse body = response.body();
        // A successful HTTP response with an empty body throws here instead of reaching either
        // callback method.
        Intrinsics.checkNotNull(body);
        Intrinsics.checkNotNullExpressionValue(body, "response.body()!!");
        GetWeddingTeamDetailResponse body2 = response.body();
        Boolean success = body2==null?null:body2.getSuccess();
        // A body without a success flag also throws instead of being reported.
        Intrinsics.checkNotNull(success);
        // An HTTP success can still carry a failed result in the body's success flag
        if (success.booleanValue()) {
            this.callback.onSuccess(body);
        }else {
            int code = response.code();
            GetWeddingTeamDetailResponse body3 = response.body();
            Intrinsics.checkNotNull(body3);
            // The HTTP status code, normally 2xx at this point, goes out with the message from the
            // body.
            this.callback.onError(code, body3.getMessage());
        }
    }
}
