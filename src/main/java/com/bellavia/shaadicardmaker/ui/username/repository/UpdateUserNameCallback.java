/*
 * Turns the result of a user-name update into ApiCallback calls, with the same branching as the
 * fetch callback. A successful body goes to onSuccess; otherwise onError receives b() with either
 * the body's message or the text of d().
 */
package com.bellavia.shaadicardmaker.ui.userName.repository;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.userName.model.UserNameResponse;

import o.d_2;
import o.r;

public final class UpdateUserNameCallback implements d_2<UserNameResponse> {

    final ApiCallback callback;

    UpdateUserNameCallback(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(o.b<UserNameResponse> call, Throwable t) {
        // A throwable without a message yields the text "null"; the call's hash code stands in for
        // a status code.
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
