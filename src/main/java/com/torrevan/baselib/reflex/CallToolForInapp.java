/*
 * Creates a payment object by class name through ReflexUtil and runs its init method by
 * reflection. Only ONESTOREPAY maps to a class name. GOOGLE and HUAWEI map to null, so getClass,
 * getClassObject and init all return null for them.
 */
package com.torrevan.baselib.reflex;

import android.app.Activity;

public class CallToolForInapp {
    public enum THIRD_INAPP_TYPE {
        GOOGLE(1), HUAWEI(2), ONESTOREPAY(3);

        int value = 0;

        THIRD_INAPP_TYPE(int val) {
            this.value = val;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * The result depends only on the argument, not on the constant this is called on.
         */
        public String getClassName(THIRD_INAPP_TYPE type) {
            switch (type.getValue()) {
                case 3:
                    return "com.torrevan.pay.third.OneStorePay";
                default:
                    return null;
            }
        }
    }

    public static Class<?> getClass(THIRD_INAPP_TYPE type) {
        return ReflexUtil.getClass(type.getClassName(type));
    }

    public static ICmgeThirdPay getClassObject(THIRD_INAPP_TYPE type) {
        ICmgeThirdPay pay = null;
        try {
            pay = (ICmgeThirdPay) ReflexUtil.newInstance(type.getClassName(type));
        } catch (Exception e) {
        }
        return pay;
    }

    /**
     * Returns the instance only if its three-argument init ran and returned true. A missing class,
     * a failed cast, a false result or a thrown exception all yield null.
     */
    public static ICmgeThirdPay init(THIRD_INAPP_TYPE type, Activity activity, String userId, int payType) {
        ICmgeThirdPay pay = null;
        try {
            pay = getClassObject(type);
        } catch (Exception e) {
        }
        if (pay == null) {
            return null;
        }
        Object[] args = new Object[3];
        args[0] = activity;
        args[1] = userId;
        args[2] = Integer.valueOf(payType);
        try {
            if (((Boolean) ReflexUtil.invokeMethod(pay, "init", args)).booleanValue()) {
                return pay;
            }
        } catch (Exception e2) {
        }
        return null;
    }
}
