/*
 * Stand-in for the Xiaomi push SDK, which no registry serves: the logger interface that the app
 * hands to Logger.setLogger.
 */
package com.xiaomi.channel.commonutils.logger;

/**
 * Lacks the SDK's setTag.
 */
public interface LoggerInterface {
    void log(String content, Throwable t);

    void log(String content);
}
