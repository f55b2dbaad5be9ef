/*
 * Declares a callback with one method that is handed a message string.
 */
package app.billing;

public interface MessageCallback {
    void onMessage(String msg);
}
