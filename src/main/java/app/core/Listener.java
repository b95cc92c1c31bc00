/*
 * Callback with one method that receives each ListenerEvent.
 */
package app.core;

public interface Listener {
    void onEvent(ListenerEvent event);
}
