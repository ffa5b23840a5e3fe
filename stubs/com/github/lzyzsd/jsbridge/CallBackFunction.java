// Stand-in for the JsBridge library's CallBackFunction: carries an answer across the bridge.
package com.github.lzyzsd.jsbridge;

/**
 * Given to a handler, it sends the handler's answer to the page; given to callHandler, it
 * receives the page's answer.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
