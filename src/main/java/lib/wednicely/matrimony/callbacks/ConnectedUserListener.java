/*
 * Callback through which a connected-user row reports a tap on its item.
 */
package lib.wednicely.matrimony.callbacks;

import lib.wednicely.matrimony.chat.model.GetConnectedUserResponse;

public interface ConnectedUserListener {

    void onConnectedUserClick(GetConnectedUserResponse response);
}
