/*
 * Same routing as BrarilioCallback, but for an Ion Response wrapper whose parsed body is read with
 * getResult. A null Response, a null body or a non-success code all end in onError(null), after a
 * toast of the server message when a body exists.
 */
package com.brarilio.patient.library.utils;

import com.brarilio.patient.library.result.Result;
import com.brarilio.patient.library.result.RongToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Response;

/**
 * Like BrarilioCallback, but it unwraps an Ion Response. It shows no toast for transport errors and
 * has no login redirect for codes below -1.
 */
public abstract class BrarilioResponseCallback<T extends Result> implements FutureCallback<Response<T>> {

    @Override
    public void onCompleted(Exception e, Response<T> result) {

        if (e != null) {
            onError(e);
        }else{
            if (result != null) {
                T t = result.getResult();
                // A null body skips the toast and goes straight to onError(null).
                if(t!=null) {
                    int resultType = t.getResult();
                    // Codes of 0 and below fail here unless the body is a RongToken.
                    if (resultType > 0) {
                        onSuccess(t);
                        return;
                    }else{
                        if(t instanceof RongToken){
                            onSuccess(t);
                            return;
                        }
                    }
                    ToastUtil.show(t.getMessage());
                }

            }
            onError(null);
        }

    }

    private static String getErrorMsg(Throwable error) {
        return "";
    }


    protected abstract void onSuccess(T result);

    protected abstract void onError(Exception e);
}
