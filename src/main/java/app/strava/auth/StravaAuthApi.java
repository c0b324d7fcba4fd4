/*
 * Retrofit interface for the OAuth token endpoint, returning RxJava Observables: getToken
 * exchanges an authorization code, and refreshToken renews an access token.
 */
package app.strava.auth;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface StravaAuthApi {

    /**
     * All values go as URL query parameters, and the caller supplies the grant_type string in both
     * calls.
     */
    @POST("/oauth/token")
    Observable<TokenResponse> refreshToken(@Query("client_id") String clientId,
                                    @Query("client_secret") String clienSecret,
                                    @Query("grant_type") String grantType,
                                    @Query("refresh_token") String refreshToken);
    @POST("/oauth/token")
    Observable<StravaTokenResponse> getToken(@Query("client_id") String clientId,
                                      @Query("client_secret") String clienSecret,
                                      @Query("code") String code,
                                      @Query("grant_type") String authorizationCode);
}
