/*
 * Stand-in for AgentWeb's WebViewClient (AgentWeb is not served): the platform WebViewClient the
 * app subclasses.
 */
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
