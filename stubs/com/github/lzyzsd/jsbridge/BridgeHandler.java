// Stand-in for the JsBridge library's BridgeHandler: a Java handler that a page calls by name.
package com.github.lzyzsd.jsbridge;

/**
 * Receives the data a page sends to this handler's name; {@code function} answers the page.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
