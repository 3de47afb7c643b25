/*
 * Turns the result of a user-name fetch into ApiCallback calls. When e() is true and the body's
 * getSuccess() is true, the body goes to onSuccess. A body reporting failure, a false e(), or a
 * thrown error each go to onError with a code and a message.
 */
package com.bellavia.shaadicardmaker.ui.userName.repository;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.userName.model.UserNameResponse;

import o.d_2;
import o.r;

public final class FetchUserNameCallback implements d_2<UserNameResponse> {

    final ApiCallback callback;

    FetchUserNameCallback(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(o.b<UserNameResponse> call, Throwable t) {
        // The call's hash code serves as the error code, and a throwable without a message yields
        // the text "null".
        callback.onError(call.hashCode(), String.valueOf(t.getMessage()));
    }

    @Override
    public void b(o.b<UserNameResponse> call, r<UserNameResponse> response) {
        if (response.e()) {
            //noinspection ConstantConditions
            if (response.a().getSuccess()) {
                //noinspection ConstantConditions
                callback.onSuccess(response.a());
            } else {
                callback.onError(response.b(),
                        //noinspection ConstantConditions
                        response.a().getMessage());
            }
        } else {
            callback.onError(response.b(), String.valueOf(response.d()));
        }
    }
}
