package sdk.platform.core.pay.billing;

import java.util.List;

/**
 * Fee point ids of the unconsumed store purchases; null when there are none.
 */
public interface PurchaseCallback {
    void onPurchases(List<Integer> feepointIds);
}
