/*
 * Routes the outcome of an Ion request into onSuccess or onError from the server's result code,
 * and shows a toast for transport failures and for server messages. A positive code means success.
 * A code below -1 sends the user to login with neither hook called. A code of 0 or -1 still counts
 * as success for a RongToken, and otherwise the server message is shown before onError.
 */
package com.brarilio.patient.library.utils;

import com.brarilio.patient.App;
import com.brarilio.patient.App_;
import com.brarilio.patient.library.result.Result;
import com.brarilio.patient.library.result.RongToken;
import com.google.gson.JsonSyntaxException;
import com.koushikdutta.async.future.FutureCallback;

import java.net.SocketException;
import java.util.concurrent.TimeoutException;

import org.apache.commons.lang3.StringUtils;

public abstract class BrarilioCallback<T extends Result> implements FutureCallback<T> {


    @Override
    public void onCompleted(Exception e, T result) {
        if (e != null) {
            showMessage(getErrorMsg(e));
            onError(e, result);
        } else {
            if (result != null) {
                // Example: a result code of 1 calls onSuccess, -2 shows the message and redirects
                // to login, and 0 or -1 falls through to the RongToken check.
                int results = result.getResult();
                if (results > 0) {
                    onSuccess(result);
                    return;
                } else if (results < -1) {
                    showMessage(result.getMessage());
                    App.toLogin(App_.getInstance());
                    return;
                } else {
                    if (result instanceof RongToken) {
                        onSuccess(result);
                        return;
                    } else {
                        showMessage(result.getMessage());
                    }
                }
            }
            // Also reached when result is null; in this branch e is always null.
            onError(e, result);
        }
    }


    /**
     * Maps an exception to a fixed user message: JSON parse errors first, then any error with a
     * cause, then timeouts. Anything else returns "", which showMessage skips.
     */
    private static String getErrorMsg(Throwable error) {
        String msg = "";
        if (error != null) {
            if (error instanceof JsonSyntaxException) {
                msg = "服务器json异常，请稍后重试";
            } else {
                Throwable nextCause = error.getCause();
                if (nextCause != null) {
                    msg = "操作失败，请稍后重试";
                    String lastError = error.getMessage();
                    if (nextCause instanceof SocketException) {
                        // Only this exact message with a SocketException cause gets the no-network
                        // text; other causes keep the generic failure text.
                        if ("connection closed before response completed.".equals(lastError)) {
                            // 联网失败
                            msg = "网络未连接，请连接后重试";
                        }
                    }
                } else if (error instanceof TimeoutException) {
                    msg = "请求超时，请稍后重试";
                }
            }
        }
        return msg;
    }

    private void showMessage(String message) {
        if (StringUtils.isNotBlank(message))
            ToastUtil.show(message);
    }

    protected abstract void onSuccess(T result);

    protected abstract void onError(Exception e, T result);
}
