// Stand-in for the Rong IM library's RongIMClient (a chat service, not served): the connection of
// one user, made by RongIM.connect.
package io.rong.imlib;

public class RongIMClient {
    private final String currentUserId;

    public RongIMClient(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }
}
