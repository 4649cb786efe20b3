/*
 * Binder interface whose one method asks the remote side to end a call.
 */
package app.remote;

import android.os.IInterface;

// Binder interface.
public interface RemoteStatusInterface extends IInterface {

  boolean endCall();
}
