/*
 * Single-method callback that a caller invokes when a shake is detected.
 */
package app.remote;

public interface ActionCallback {
    void onShake();
}
