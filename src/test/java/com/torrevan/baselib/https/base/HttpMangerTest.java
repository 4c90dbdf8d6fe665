package com.torrevan.baselib.https.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.torrevan.baselib.encrypt.SE;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.https.core.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpMangerTest {
    private String base;
    private String outcome;
    private ResultBean<Map<String, Object>> answer;

    @Before
    public void setUp() throws Exception {
        base = PlatformServer.start();
        SE.localKey = PlatformServer.LOCAL_KEY;
        SE.centerKey = PlatformServer.CENTER_KEY;
    }

    @Test
    public void successReachesOnFinish() throws Exception {
        send(base + HttpManger.SDK_INIT);
        assertEquals("finish", outcome);
        assertEquals(200, answer.getCode());
        assertEquals("device-7", answer.getData().get("deviceId"));
    }

    @Test
    public void errorCodeReachesOnFailure() throws Exception {
        send(base + "/login/no/such?");
        assertEquals("failure", outcome);
        assertEquals(404, answer.getCode());
    }

    private void send(String url) throws Exception {
        Request request = new Request.Builder().setUrl(url).setRequestType(Request.RequestType.POST)
                .setModeType(SE.MODETYPE.LOCALMODE).setParams("{\"uuid\":\"device-7\"}").builder();
        HttpManger.request(RuntimeEnvironment.getApplication(), request, new GsonCallback<ResultBean<Map<String, Object>>>() {
            @Override
            public void onFailure(ResultBean<Map<String, Object>> result) {
                outcome = "failure";
                answer = result;
            }

            @Override
            public void onFinish(ResultBean<Map<String, Object>> result) {
                outcome = "finish";
                answer = result;
            }
        });
        for (int i = 0; i < 100 && outcome == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
