/* Stand-in for HMS Core's com.huawei.hmf.tasks.OnSuccessListener. */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
