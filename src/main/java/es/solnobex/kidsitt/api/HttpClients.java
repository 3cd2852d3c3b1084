/*
 * Builds and caches one OkHttpClient whose first interceptor decorates requests with values read
 * from AppPreferences and recovers from an expired access token, followed by a BASIC logging
 * interceptor. When an access token is stored, each request gets a Bearer Authorization header
 * (except on the token endpoint), an Accept-Language code and an ASCII-only Location header. A 401
 * then triggers one synchronous token refresh through DataManager's data source, followed by one
 * retry. Without a token, the request passes through unchanged.
 */
package es.solnobex.kidsitt.api;

import es.solnobex.kidsitt.entities.RequestLogin;
import es.solnobex.kidsitt.entities.Token;
import es.solnobex.kidsitt.utils.AppPreferences;

import java.io.IOException;
import java.text.Normalizer;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClients {

    /**
     * Throws so the class serves only through its static getter.
     */
    private HttpClients() {
        throw new IllegalAccessError("Utility class");
    }

    /**
     * Created on the first getOkHttpClient call and reused afterwards; it is only read and written
     * inside the synchronized getter.
     */
    private static OkHttpClient okHttpClient;

    /**
     * Synchronized so that concurrent first calls build only one client.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient != null) {
            return okHttpClient;
        }
        try {
            // The interceptor captures one AppPreferences and re-reads token, locale and location
            // from it on every request, so a login or logout takes effect without rebuilding the
            // client.
            final AppPreferences appPreferences = new AppPreferences();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            builder.addInterceptor(new Interceptor() {

                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request original = chain.request();
                    Response response;
                    String token = null;

                    if (appPreferences.getTokenAccess() != null) {
                        token = appPreferences.getTokenAccess();
                    }
                    String language = "";
                    String location = "";
                    try {
                        // Example: a stored locale "es_ES" becomes the Locale "es_es", which
                        // splits to "es". If getLocale returns null, the Locale constructor throws
                        // and the header value stays empty.
                        language = new Locale(appPreferences.getLocale()).toString();
                        String[] splits = language.split("_");
                        language = splits[0];
                    } catch (Exception e) {
                        //Ignore
                    }

                    if (appPreferences.getLocation() != null) {
                        location = appPreferences.getLocation();
                    }

                    if (token != null) {
                        Request.Builder requestBuilder = original.newBuilder().method(original.method(), original.body());
                        // This is a substring match on the URL, so both "/auth/token" and
                        // "/auth/token/" skip the Authorization header; those requests carry their
                        // credentials in the body.
                        if (!chain.request().url().toString().contains("auth/token")) {
                            requestBuilder.header("Authorization", "Bearer " + token);
                        }
                        // Example: NFD splits "Málaga" into "a" plus a combining accent, and the
                        // regex strips the accent, giving "Malaga". OkHttp rejects non-ASCII
                        // characters in header values.
                        String locationDecoded = Normalizer.normalize(location, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
                        requestBuilder.header("Accept-Language", language).header("Location", locationDecoded);
                        Request request = requestBuilder.build();
                        response = chain.proceed(request);
                        // On 401, refresh the access token and retry the request once
                        if (response.code() == 401) {
                            RequestLogin requestLogin = new RequestLogin();
                            requestLogin.setClient_id("YOUR_CLIENT_ID");
                            requestLogin.setClient_secret("YOUR_CLIENT_SECRET");
                            requestLogin.setGrant_type("refresh_token");
                            requestLogin.setRefresh_token(appPreferences.getTokenRefresh() != null ? appPreferences.getTokenRefresh() : "YOUR_REFRESH_TOKEN");

                            // Runs synchronously on the calling thread, and an IOException from
                            // execute propagates out of intercept. If the refresh yields no access
                            // token, the original 401 response is returned unchanged.
                            Token tokenNew = DataManager.getDataSource().refreshToken(requestLogin).execute().body();
                            String accessToken = "";
                            if (tokenNew != null) {
                                accessToken = tokenNew.getAccess_token();
                            }
                            if (!accessToken.equalsIgnoreCase("")) {
                                appPreferences.setTokenAccess(accessToken);
                                appPreferences.setTokenRefresh(tokenNew.getRefresh_token());

                                // Reusing requestBuilder keeps the language and location headers,
                                // and header() replaces the old Authorization value. The first
                                // response is closed to release its connection before the second
                                // proceed. The retry's result is returned even if it is another
                                // 401, so each request triggers at most one refresh.
                                requestBuilder.header("Authorization", "Bearer " + accessToken);
                                request = requestBuilder.build();
                                response.close();
                                response = chain.proceed(request);
                            }
                        }
                    } else {
                        Request.Builder requestBuilder = original.newBuilder();
                        Request request = requestBuilder.build();
                        response = chain.proceed(request);
                    }

                    return response;
                }
            });

            // Added after the auth interceptor, so it sees each request as decorated, the retry
            // included.
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            builder.addInterceptor(logging);

            okHttpClient = builder.build();
            return okHttpClient;
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
