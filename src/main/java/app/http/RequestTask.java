/*
 * Runs one Request off the UI thread and delivers the parsed reply to a callback, following the
 * AsyncTask order. onPreExecute shows a loading dialog unless the task is silent, doInBackground
 * sends the request through HttpClient and parses the reply string with Gson into the configured
 * type, and onPostExecute dismisses the dialog and hands the value to callback. Error JSON strings
 * built by HttpClient are parsed into the same type as real replies.
 */
package app.http;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;

import com.torrevan.baselib.https.core.Request;
import com.torrevan.baselib.utils.ErrorCode;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.torrevan.baselib.utils.ErrorTipsUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.SdkTools;
import com.torrevan.baselib.view.dialog.LoadingDialog;

import app.json.ResponseParseException;

import java.lang.reflect.Type;

public class RequestTask<T> extends AsyncTask<Request, Object, T> {
    public Context context;
    public ResultCallback<T> callback;
    public Type type;
    public boolean silent;

    /**
     * Holds the dialog created by showLoading until dismissLoading closes and clears it.
     */
    public LoadingDialog loadingDialog = null;
    public RequestTask(Context context, Type type, boolean silent, ResultCallback<T> callback) {
        super();
        this.context = context;
        this.callback = callback;
        this.type = type;
        this.silent = silent;
    }

    public void showLoading(){
        if(silent){
            return;
        }if (context == null) {
            return;
        }
        // No dialog is shown when the context does not lead to an Activity or that Activity is
        // finishing.
        Activity activity = SdkTools.findActivity(context);
        if (activity == null || activity.isFinishing()) {
            return;
        }
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Outside touches do not close the dialog; it stays until onPostExecute dismisses it.
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
    }

    public void dismissLoading(){
        if (context != null && loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog =null;
        }
    }
    @Override
    public void onPreExecute() {
        showLoading();
    }

    @Override
    public void onPostExecute(T response) {
        // callback must be non-null. It receives null when the request returned null or the reply
        // could not be parsed.
        dismissLoading();
        callback.onResult(response);
    }

    @SuppressWarnings("unchecked")
    @Override
    public T doInBackground(Request... params) {
        // Only the first Request passed to execute is sent; any others are ignored.
        String resultstr = executeRequest(params[0]);

        T t = null;
        try {
              Log.i("SAMPLE_SDK", "type = " + type + "resultstr = " + resultstr);
            if (resultstr == null) {
                t = null;
            } else {
                t = new Gson().fromJson(resultstr, type);
            }
        } catch (ResponseParseException | JsonParseException e) {
            // A parse failure shows an error tip and leaves t null, so the callback receives null
            // just as for a failed request.
            ErrorTipsUtils.showErrorTips(context, GetResUtils.getString(context, "api_data_error"), ErrorCode.API_DATA_ERROR, e.getMessage());
            e.printStackTrace();
        }
        return t;
    }

    private String executeRequest(Request params) {
        String resultstr;
        // GET and DELETE go through getRequest with no body; POST and PUT go through postRequest
        // with a body from SE.encryptBytes; any other type yields null without a network call.
        switch (params.getRequestType()) {
            case GET:
            case DELETE:
                resultstr = HttpClient.getRequest(params);
                break;
            case POST:
            case PUT:
                resultstr = HttpClient.postRequest(params);
                break;
            default:
                resultstr = null;
                break;
        }

        return resultstr;
    }

    public static interface ResultCallback<T> {
        void onResult(T value);
    }
}
