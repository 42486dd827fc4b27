// Stand-in for the Rong IM kit's RongIM (a chat service, not served): one instance; connect with a
// non-blank token succeeds for the user id the token names (the part before ':', else the whole
// token) and makes getRongIMClient() non-null until disconnect(); a blank token fails.
package io.rong.imkit;

import android.content.Context;

import io.rong.imlib.RongIMClient;

public class RongIM {
    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(String message);
    }

    private static RongIM instance;
    private RongIMClient client;

    private RongIM() {
    }

    private static RongIM obtain() {
        if (instance == null) {
            instance = new RongIM();
        }
        return instance;
    }

    public static void init(Context context) {
        obtain();
    }

    /** null until init or connect was called. */
    public static RongIM getInstance() {
        return instance;
    }

    public static RongIM connect(String token, ConnectCallback callback) {
        RongIM im = obtain();
        if (token == null || token.trim().isEmpty()) {
            if (callback != null) {
                callback.onError("token为空");
            }
            return im;
        }
        int colon = token.indexOf(':');
        String userId = colon > 0 ? token.substring(0, colon) : token;
        im.client = new RongIMClient(userId);
        if (callback != null) {
            callback.onSuccess(userId);
        }
        return im;
    }

    public static void disconnect() {
        if (instance != null) {
            instance.client = null;
        }
    }

    /** null until connect succeeded. */
    public RongIMClient getRongIMClient() {
        return client;
    }
}
