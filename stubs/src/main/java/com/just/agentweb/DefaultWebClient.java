/*
 * Stand-in for AgentWeb's DefaultWebClient (AgentWeb is not served): how links to other apps are
 * opened. The app's own WebViewClient decides about such links, so the choice is only kept.
 */
package com.just.agentweb;

public class DefaultWebClient {

    public enum OpenOtherPageWays {
        DERECT,
        ASK,
        DISALLOW
    }
}
