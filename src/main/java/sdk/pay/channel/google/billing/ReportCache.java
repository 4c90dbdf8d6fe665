package sdk.pay.channel.google.billing;

import android.app.Activity;

import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;

import app.api.ApiClient;
import app.api.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receipt reports of one pay channel, kept until the server confirms them, and a report state per
 * product.
 */
public class ReportCache {

    public final List<String> reports = new ArrayList<>();
    public final Map<String, Integer> statusMap = new HashMap<>();

    public synchronized void saveReport(String report) {
        if (!reports.contains(report)) {
            reports.add(report);
        }
    }

    public synchronized void removeReport(String report) {
        reports.remove(report);
    }

    public synchronized int getStatus(String productId) {
        Integer status = statusMap.get(productId);
        return status == null ? 0 : status;
    }

    public synchronized void setStatus(String productId, int status) {
        statusMap.put(productId, status);
    }

    /**
     * Sends every kept report to the server. Each answer calls back with the order state the server
     * gives and the report; a failed request calls back with its code and an empty report.
     */
    public void sendReport(Activity activity, final GoogleBillingManager.ResultCallback callback) {
        List<String> pending;
        synchronized (this) {
            pending = new ArrayList<>(reports);
        }
        for (final String report : pending) {
            ApiClient.getInstance().postAuthorizedNoLoading(activity, ApiUrls.VERIFY_RECEIPT_PATH, report, true, new GsonCallback<ResultBean<Integer>>() {
                @Override
                public void onFinish(ResultBean<Integer> bean) {
                    callback.onResult(bean.getData() == null ? bean.getCode() : bean.getData(), report);
                }

                @Override
                public void onFailure(ResultBean<Integer> bean) {
                    callback.onResult(bean == null ? -1 : bean.getCode(), "");
                }
            });
        }
    }
}
