package com.bellavia.shaadicardmaker.ui.weddingteam.sheet.create.provider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellavia.shaadicardmaker.data.api.WeddingTeamApi;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.model.GetWeddingTeamDetailResponse;

import k.g0.d.m_2;

import m.f0;

import p.d;
import p.r;

/**
 * Adapts WeddingTeamApi calls to ApiCallback: a successful body goes to onSuccess, and every other
 * outcome goes to onError.
 */
public final class CreateWeddingTeamProviderImpl implements CreateWeddingTeamProvider {
    private final WeddingTeamApi api;

    public CreateWeddingTeamProviderImpl(WeddingTeamApi weddingTeamApi) {
        m_2.f(weddingTeamApi, "weddingTeamApi");
        this.api = weddingTeamApi;
    }

    @Override
    public void fetchWeddingTeam(@NonNull f0 accessToken, @NonNull f0 date, @NonNull ApiCallback<GetWeddingTeamDetailResponse> callback) {
        m_2.f(accessToken, "accessToken");
        m_2.f(date, "date");
        m_2.f(callback, "presenterCallBack");
        System.out.println((Object) ("accessToken==" + accessToken + "==date" + date));
        // The result is handled by a WeddingTeamResponseCallback that wraps the given callback.
        api.getWeddingTeamDetail(accessToken, date).n0(new WeddingTeamResponseCallback(callback));
    }

    @Override
    public void fetchWeddingTeamByName(@NonNull f0 accessToken, @Nullable Integer weddingTeamId, @NonNull f0 primaryName, @NonNull f0 secondaryName, @NonNull f0 date, @NonNull ApiCallback<GetWeddingTeamDetailResponse> callback) {
        m_2.f(accessToken, "accessToken");
        m_2.f(primaryName, "primaryName");
        m_2.f(secondaryName, "secondaryName");
        m_2.f(date, "date");
        m_2.f(callback, "presenterCallBack");
        // The argument order differs from this method's: weddingTeamId comes last, after date.
        api.saveWeddingTeam(accessToken, primaryName, secondaryName, date, weddingTeamId).n0(new WeddingTeamByNameResponseCallback(callback));
    }


    /**
     * Maps getWeddingTeamDetail results onto the ApiCallback.
     */
    public static final class WeddingTeamResponseCallback implements d<GetWeddingTeamDetailResponse> {
        final ApiCallback<GetWeddingTeamDetailResponse> callback;

        WeddingTeamResponseCallback(ApiCallback<GetWeddingTeamDetailResponse> callback) {
            this.callback = callback;
        }
        @Override
        public void a(@NonNull p.b<GetWeddingTeamDetailResponse> call, @NonNull Throwable t) {
            m_2.f(call, "call");
            m_2.f(t, "t");
            // requestCode is the call's hash here, so it cannot be compared with the response.b()
            // codes used below. A throwable without a message becomes "null".
            callback.onError(call.hashCode(), String.valueOf(t.getMessage()));
        }

        @Override
        public void b(@NonNull p.b<GetWeddingTeamDetailResponse> call, @NonNull r<GetWeddingTeamDetailResponse> response) {
            ApiCallback<GetWeddingTeamDetailResponse> target;
            int code;
            String message;

            m_2.f(call, "call");
            m_2.f(response, "response");
            // If response.e() holds, the body's success flag decides the outcome; otherwise
            // response.b() and response.d() form the error.
            if(response.e()){
                GetWeddingTeamDetailResponse weddingTeamDetailResponse = response.a();
                m_2.c(weddingTeamDetailResponse);
                m_2.e(weddingTeamDetailResponse, "response.body()!!");
                GetWeddingTeamDetailResponse body = response.a();
                // If getSuccess returns null, unboxing in the if below throws
                // NullPointerException.
                Boolean success = body == null ? null : body.getSuccess();
                m_2.c(success);
                if (success) {
                    this.callback.onSuccess(weddingTeamDetailResponse);
                    return;
                } else {
                    target = this.callback;
                    code = response.b();
                    GetWeddingTeamDetailResponse f3 = response.a();
                    m_2.c(f3);
                    // This message goes to onError without String.valueOf, so it may be null.
                    message = f3.getMessage();
                }
            }else {
                target = this.callback;
                code = response.b();
                message = String.valueOf(response.d());
            }
            target.onError(code, message);
        }
    }

    /**
     * Same mapping as WeddingTeamResponseCallback, used for saveWeddingTeam results; keep the two
     * in step.
     */
    public static final class WeddingTeamByNameResponseCallback implements d<GetWeddingTeamDetailResponse> {
        final ApiCallback<GetWeddingTeamDetailResponse> callback;

        WeddingTeamByNameResponseCallback(ApiCallback<GetWeddingTeamDetailResponse> callback) {
            this.callback = callback;
        }
        @Override
        public void a(@NonNull p.b<GetWeddingTeamDetailResponse> call, @NonNull Throwable t) {
            m_2.f(call, "call");
            m_2.f(t, "t");
            // As above, requestCode is the call's hash, and a missing message becomes "null".
            callback.onError(call.hashCode(), String.valueOf(t.getMessage()));
        }

        @Override
        public void b(@NonNull p.b<GetWeddingTeamDetailResponse> call, @NonNull r<GetWeddingTeamDetailResponse> response) {
            ApiCallback<GetWeddingTeamDetailResponse> target;
            int code;
            String message;

            m_2.f(call, "call");
            m_2.f(response, "response");
            if(response.e()){
                GetWeddingTeamDetailResponse weddingTeamDetailResponse = response.a();
                m_2.c(weddingTeamDetailResponse);
                m_2.e(weddingTeamDetailResponse, "response.body()!!");
                GetWeddingTeamDetailResponse body = response.a();
                // If getSuccess returns null, unboxing in the if below throws
                // NullPointerException.
                Boolean success = body == null ? null : body.getSuccess();
                m_2.c(success);
                if (success) {
                    this.callback.onSuccess(weddingTeamDetailResponse);
                    return;
                } else {
                    target = this.callback;
                    code = response.b();
                    GetWeddingTeamDetailResponse f3 = response.a();
                    m_2.c(f3);
                    message = f3.getMessage();
                }
            }else {
                target = this.callback;
                code = response.b();
                message = String.valueOf(response.d());
            }
            target.onError(code, message);
        }
    }


}
