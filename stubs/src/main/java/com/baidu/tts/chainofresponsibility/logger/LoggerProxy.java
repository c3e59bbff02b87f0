/*
 * Stand-in for Baidu's speech synthesis SDK (com.baidu.tts), which is not served: the real engine is
 * native code that needs an app licence checked by Baidu's servers. The licence check stays in
 * force and always refuses, so nothing is ever spoken and the app's own failure paths run. Only
 * what the app calls is kept.
 */
package com.baidu.tts.chainofresponsibility.logger;

/**
 * Whether the SDK writes its own log lines.
 */
public final class LoggerProxy {
    private static boolean printable;

    private LoggerProxy() {
    }

    public static void printable(boolean print) {
        printable = print;
    }
}
