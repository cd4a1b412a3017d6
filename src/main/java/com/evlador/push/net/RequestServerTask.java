/*
 * Runs a subclass's request on a background thread, then parses the returned string with the
 * shared Gson into the given response class. Back on the main thread, it either hands the result
 * to onSuccess or shows a network-failure snackbar. Subclasses supply requestServer and onSuccess.
 * Callers may chain setSnackbarView and then call start, once per task, as AsyncTask allows.
 */
package com.evlador.push.net;

import android.os.AsyncTask;
import android.view.View;

import com.evlador.push.utils.Global;
import com.evlador.push.utils.Utils;
import com.google.gson.JsonParseException;

public abstract class RequestServerTask<T extends BaseResponse> extends AsyncTask<Void, Void, String> {
    private final Class<T> responseClass;
    private View snackbarView;

    public RequestServerTask(Class<T> responseClass) {
        this.responseClass = responseClass;
    }

    public RequestServerTask<T> setSnackbarView(View snackbarView) {
        this.snackbarView = snackbarView;
        return this;
    }

    public void start() {
        execute();
    }

    /**
     * 在后台请求服务器
     *
     * @return 服务器的应答，失败时为 null
     */
    protected abstract String requestServer();

    protected abstract void onSuccess(T result);

    @Override
    protected String doInBackground(Void... params) {
        return requestServer();
    }

    @Override
    protected void onPostExecute(String s) {
        T result = null;
        try {
            result = Global.getGson().fromJson(s, responseClass);
        } catch (JsonParseException e) {
        }
        // A null answer, JSON that fails to parse, or ret false all take the failure branch; with
        // no snackbar view set, that failure is silent.
        if (result != null && result.ret) {
            onSuccess(result);
        } else if (snackbarView != null) {
            Utils.showSnackbar(snackbarView, "网络不给力，请稍后再试");
        }
    }
}
