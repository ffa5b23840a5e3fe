/*
 * Sends every request as a POST. postJsonObject and postFile build RequestParams on the routed
 * URL. post then adds the stored JSESSIONID cookie and hands the call to xUtils with a
 * SessionCallback. After each response, afterRequest either raises the 600 error or stores a new
 * JSESSIONID. The result then reaches the HttpCallBack as parsed execute or as onError, always
 * followed by onFinished.
 */
package cn.evnenix.mogo.dc.util;

import android.net.Uri;

import cn.evnenix.mogo.dc.dto.Response;
import cn.evnenix.mogo.dc.exception.ApiException;

import com.google.gson.Gson;

import java.io.File;
import java.net.HttpCookie;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.app.RequestInterceptListener;
import org.xutils.http.request.UriRequest;
import org.xutils.x;

/**
 * Posts the app's requests to its backend through xUtils: the body as Gson JSON (or a multipart
 * upload), the stored JSESSIONID as a cookie, and the reply parsed into the callback's type.
 */
public class HttpUtils {
    /**
     * The setting that sends every request's path to another base (scheme, host and port) in place
     * of the host written in the code. Empty in the shipped app: the written URL is used as it is.
     */
    public static String serverBase = "";

    /**
     * One shared instance serves all requests; Gson is thread-safe once it is built.
     */
    private static final Gson gson = new Gson();

    /**
     * The URL a request really goes to: the written one, or its path and query on serverBase.
     */
    public static String route(String url) {
        if (StringUtils.IsEmptyOrNull(serverBase)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String query = uri.getEncodedQuery();
        // For a url whose path is /api/x and whose query is id=1, the result is serverBase
        // followed by /api/x?id=1, with the written scheme, host, port and any fragment dropped.
        // serverBase must not end in "/", or the path starts with a double slash.
        return serverBase + uri.getEncodedPath() + (query == null ? "" : "?" + query);
    }

    public static <T> void postJsonObject(String url, Object body, HttpCallBack<T> callBack) {
        RequestParams params = new RequestParams(route(url));
        params.setAsJsonContent(true);
        // A null body is sent as the empty object "{}" rather than the JSON literal null.
        params.setBodyContent(body == null ? "{}" : gson.toJson(body));
        post(params, callBack);
    }

    /**
     * Uploads one file with the token as a multipart form (parts "token" and "file").
     */
    public static void postFile(String url, String token, File file, HttpCallBack<Response> callBack) {
        RequestParams params = new RequestParams(route(url));
        params.setMultipart(true);
        params.addBodyParameter("token", token);
        // The File value becomes the file part, and the token goes as a plain text part.
        params.addBodyParameter("file", file);
        post(params, callBack);
    }

    private static <T> void post(RequestParams params, final HttpCallBack<T> callBack) {
        // Turns off xUtils's own cookie handling, so the only session sent is the JSESSIONID
        // header added here from SharedPreferences.
        params.setUseCookie(false);
        String sessionId = SharedPreferencesUtils.GetValue("JSESSIONID");
        if (!StringUtils.IsEmptyOrNull(sessionId)) {
            params.addHeader("Cookie", "JSESSIONID=" + sessionId);
        }
        x.http().post(params, new SessionCallback() {
            @Override
            public void onSuccess(String result) {
                // An empty body makes fromJson return null, and execute receives that null. A body
                // that is not valid JSON makes it throw JsonSyntaxException.
                T value = gson.fromJson(result, callBack.getResponseType());
                callBack.execute(value);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                callBack.onFinished();
            }
        });
    }

    /**
     * Turns the backend's not-logged-in answer (status 600) into the app's one form of that error,
     * and keeps the JSESSIONID that a reply sets, so later requests and web pages carry it.
     */
    private abstract static class SessionCallback implements Callback.CommonCallback<String>, RequestInterceptListener {
        @Override
        public void beforeRequest(UriRequest request) {
        }

        @Override
        public void afterRequest(UriRequest request) throws Throwable {
            // Checked before the cookies, so a 600 reply never replaces the stored session. The
            // thrown ApiException carries the "600" that HttpCallBack.onError compares against.
            if (request.getResponseCode() == 600) {
                throw new ApiException(600, "600");
            }
            for (Map.Entry<String, List<String>> header : request.getResponseHeaders().entrySet()) {
                // Header names are compared ignoring case because servers may send the name in any
                // letter case.
                if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) {
                    continue;
                }
                for (String value : header.getValue()) {
                    // One header value can hold several cookies. Only JSESSIONID is kept, and it
                    // overwrites the stored one, so the next post sends the new id.
                    for (HttpCookie cookie : HttpCookie.parse(value)) {
                        if ("JSESSIONID".equals(cookie.getName())) {
                            SharedPreferencesUtils.SetValue("JSESSIONID", cookie.getValue());
                        }
                    }
                }
            }
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }
    }
}
