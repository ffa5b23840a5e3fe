// Stand-in for the JsBridge library's BridgeWebViewClient: catches the bridge's URLs and puts the
// bridge script into each finished page.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Subclasses that override shouldOverrideUrlLoading must call super, which takes the bridge's
 * {@code yy://} URLs (see {@link BridgeWebView}).
 */
public class BridgeWebViewClient extends WebViewClient {
    /**
     * Defines window.WebViewJavascriptBridge: registerHandler(name, fn(data, respond)) and
     * callHandler(name, data, fn(answer)). Each message leaves through a hidden iframe whose
     * yy:// URL reaches shouldOverrideUrlLoading. It fires the document event
     * "WebViewJavascriptBridgeReady" once defined. It has no '%', as javascript: URLs are
     * percent-decoded.
     */
    static final String PAGE_SCRIPT = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},uid=0;"
            + "function send(kind,msg){var f=document.createElement('iframe');f.style.display='none';"
            + "f.src='yy://'+kind+'/'+encodeURIComponent(JSON.stringify(msg));"
            + "document.documentElement.appendChild(f);"
            + "setTimeout(function(){f.parentNode.removeChild(f);},0);}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "callHandler:function(name,data,cb){var m={handlerName:name,data:data};"
            + "if(cb){m.callbackId='js_cb_'+(++uid);callbacks[m.callbackId]=cb;}send('message',m);},"
            + "_handleMessageFromNative:function(m){if(m.responseId){var cb=callbacks[m.responseId];"
            + "delete callbacks[m.responseId];if(cb)cb(m.responseData);return;}"
            + "var h=handlers[m.handlerName];if(h)h(m.data,function(d){"
            + "if(m.callbackId)send('return',{responseId:m.callbackId,responseData:d});});}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady',false,false);"
            + "document.dispatchEvent(e);})();";

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith(BridgeWebView.SCHEME)) {
            webView.handleBridgeUrl(url);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The bridge script is embedded in this stub and sent inline; the JsBridge library instead
        // loads it from its WebViewJavascriptBridge.js asset file when the page finishes.
        webView.loadUrl("javascript:" + PAGE_SCRIPT);
    }
}
