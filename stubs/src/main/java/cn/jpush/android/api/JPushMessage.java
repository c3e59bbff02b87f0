/*
 * Stand-in for the JPush / JCore SDK (cn.jpush.android, cn.jiguang), which is not served: the real
 * SDK keeps a connection to JiGuang's push servers from a native service. There is no push service
 * here: calls are accepted and their state is kept in memory. Only what the app calls is kept.
 */
package cn.jpush.android.api;

/**
 * The answer to a tag, alias or mobile-number request; the app reads none of it.
 */
public class JPushMessage {
}
