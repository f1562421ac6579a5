/*
 * Single-method callback that receives each log call with its Android priority.
 */
package app.config.app.core.remoteconfig;

public interface StringDecoder2 {
    void log(int priority, String tag, String message, Throwable tr);
}
