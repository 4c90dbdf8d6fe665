package sdk.platform.core.pay.billing;

import android.app.Activity;

import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.pay.PayParams;

import java.util.HashMap;

/**
 * A store pay channel. Available channels register under their pay type in the one map that
 * GooglePayHelper.startGooglePay reads.
 */
public abstract class PayChannel {

    public static HashMap<Integer, PayChannel> channelMap = new HashMap<>();

    public static HashMap<Integer, PayChannel> getChannelMap() {
        return channelMap;
    }

    public abstract boolean isAvailable();

    public abstract void register();

    public abstract void init(Activity activity);

    public abstract void requestPreOrder(Activity activity, PayParams.PreOrderParamBean paramBean, PayManager.PayCallBackListener listener);

    /**
     * initPayChannels calls this only for available channels, so only they enter the map.
     */
    public void prepare() {
        register();
    }
}
