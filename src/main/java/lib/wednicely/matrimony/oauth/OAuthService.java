package lib.wednicely.matrimony.oauth;

import k.d0.d;

import lib.wednicely.matrimony.nonTruecaller.model.GetAccessTokenResponse;
import lib.wednicely.matrimony.nonTruecaller.model.GetUserDetailResponse;

import p.y.c;
import p.y.e_2;
import p.y.f_2;
import p.y.n_2;
import p.y.s;
import p.y.w;

/**
 * Token endpoint. The caller supplies the full url instead of a fixed relative path. The result
 * type is carried by the last parameter, so the Object return is not the response itself.
 */
public interface OAuthService {
    @e_2
    @n_2
    Object getAccessToken(@w String url, @c("client_id") String clientId,
                                         @c("client_secret") String clientSecret,
                                         @c("grant_type") String grantType,
                                         @c("redirect_uri") String redirectUri,
                                         @c("code") String code,  d<? super GetAccessTokenResponse> d);

    /**
     * Same url handling as getAccessToken. The token goes out under the "access_token" name,
     * beside "fields".
     */
    @f_2
    Object getUserDetail(@w String url,
                                         @s("fields") String fields,
                                         @s("access_token") String token, d<? super GetUserDetailResponse> d);
}
