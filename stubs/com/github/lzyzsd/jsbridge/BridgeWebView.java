// Stand-in for the JsBridge library's BridgeWebView: a WebView that carries named messages between
// Java handlers and the page's script.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The bridge's messages are JSON objects.
 * <p>
 * Page to app, a URL that BridgeWebViewClient.shouldOverrideUrlLoading catches:
 * <ul>
 * <li>{@code yy://message/<URL-encoded {"handlerName":..,"data":..,"callbackId":..}>} calls the
 * handler registered under handlerName with data; callbackId (optional) names the page's callback
 * for the handler's answer.</li>
 * <li>{@code yy://return/<URL-encoded {"responseId":..,"responseData":..}>} answers a
 * callHandler: responseId is the callbackId that callHandler sent.</li>
 * </ul>
 * App to page, loaded with loadUrl:
 * {@code javascript:WebViewJavascriptBridge._handleMessageFromNative(<JSON>);} where JSON is
 * {"handlerName","data","callbackId"} for callHandler (callbackId "java_cb_<n>", only when a
 * callback is given) or {"responseId","responseData"} for a handler's answer; each '%' in it is
 * written as %25. Data travels as strings; a page's object data reaches the handler as JSON text.
 */
public class BridgeWebView extends WebView {
    static final String SCHEME = "yy://";
    private static final String TAG = "BridgeWebView";

    private final Map<String, BridgeHandler> handlers = new ConcurrentHashMap<>();
    private final Map<String, CallBackFunction> callbacks = new ConcurrentHashMap<>();
    private final AtomicInteger lastCallbackId = new AtomicInteger();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bridge is script: without it no message passes.
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /**
     * Sends data to the page's handler named handlerName; its answer reaches callback. Callable
     * from any thread: the page is reached on the main thread.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName).put("data", data);
            if (callback != null) {
                String callbackId = "java_cb_" + lastCallbackId.incrementAndGet();
                callbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("handlerName is null", e);
        }
        dispatch(message);
    }

    /** Handles a page's yy:// URL: a call of a registered handler or an answer to callHandler. */
    void handleBridgeUrl(String url) {
        int slash = url.indexOf('/', SCHEME.length());
        JSONObject message;
        try {
            message = new JSONObject(URLDecoder.decode(url.substring(slash + 1), "UTF-8"));
        } catch (JSONException | UnsupportedEncodingException | IllegalArgumentException e) {
            Log.w(TAG, "Not a bridge message: " + url, e);
            return;
        }
        String kind = slash < 0 ? "" : url.substring(SCHEME.length(), slash);
        if ("return".equals(kind)) {
            CallBackFunction callback = callbacks.remove(message.optString("responseId"));
            if (callback != null) {
                callback.onCallBack(message.optString("responseData"));
            }
        } else if ("message".equals(kind)) {
            BridgeHandler handler = handlers.get(message.optString("handlerName"));
            final String callbackId = message.optString("callbackId");
            // A message naming no registered handler is only logged and dropped in this stub; the
            // library hands such a message to its default handler instead.
            if (handler == null) {
                Log.w(TAG, "No handler for " + message.optString("handlerName"));
                return;
            }
            handler.handler(message.optString("data"), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    if (callbackId.isEmpty()) {
                        return;
                    }
                    try {
                        dispatch(new JSONObject().put("responseId", callbackId).put("responseData", data));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
        }
    }

    private void dispatch(JSONObject message) {
        final String script = "javascript:WebViewJavascriptBridge._handleMessageFromNative("
                + message.toString().replace("%", "%25") + ");";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadUrl(script);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(script);
                }
            });
        }
    }
}
