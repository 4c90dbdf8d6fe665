/*
 * Drives login classes loaded by name. Each THIRD_LOGIN_TYPE resolves to a class name, and
 * getClassObject creates an instance through the public no-argument constructor. The static
 * helpers then forward one call to that instance by reflection. Each helper creates a fresh
 * instance only when the one passed in is null, so callers pass the returned instance back to
 * reuse one object from init to onDestroy. Exceptions are printed and not rethrown.
 */
package com.torrevan.baselib.reflex;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

public class CmgeCallTool {
	public enum THIRD_LOGIN_TYPE {
		FB_LOGIN_UTIL(1), GS_LOGIN_UTIL(2), HW_LOGIN_UTIL(3), ACCOUNT_LOGIN_UTIL(4), VIVO_LOGIN_UTIL(5),
		QOO_LOGIN_UTIL(6), ONESTOREPAY(7), HISTORY_LOGIN_UTIL(8);

		int value = 0;

		THIRD_LOGIN_TYPE(int val) {
			this.value = val;
		}

		public int getValue() {
			return this.value;
		}

		/**
		 * The result depends only on the argument. Values 6 and 7 return the same name.
		 */
		public String getClassName(THIRD_LOGIN_TYPE type) {
			switch (type.getValue()) {
				case 1:
					return "com.torrevan.login.third.FacebookLoginUtils";
				case 2:
					return "com.torrevan.login.third.GoogleLoginUtils";
				case 3:
					return "com.torrevan.login.third.HuaweiLoginUtils";
				case 4:
					return "com.torrevan.login.account.view.AccountLoginView";
				case 5:
					return "com.torrevan.login.third";
				case 6:
				case 7:
					return "com.torrevan.pay.third.OneStorePay";
				case 8:
					return "com.torrevan.login.account.view.HistoryLoginView";
				default:
					return null;
			}
		}
	}

	public static Class<?> getClass(THIRD_LOGIN_TYPE type) {
		return ReflexUtil.getClass(type.getClassName(type));
	}

	/**
	 * Returns null when the name is null, the class or its no-argument constructor cannot be
	 * found, or the object does not implement ILoginInterface.
	 */
	public static ILoginInterface getClassObject(THIRD_LOGIN_TYPE type) {
		ILoginInterface instance = null;
		try {
			instance = (ILoginInterface) ReflexUtil.newInstance(type.getClassName(type));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return instance;
	}

	public static ILoginInterface init(THIRD_LOGIN_TYPE type, ILoginInterface instance, Application app) {
		if (instance == null) {
			instance = getClassObject(type);
		}
		if (instance == null) {
			return null;
		}
		try {
			// The lookup names Application.class exactly, so the target must declare init with
			// that parameter type. The instance is returned only when init returns true.
			if (((Boolean) ReflexUtil.invokeMethod(instance, "init", Application.class, app)).booleanValue()) {
				return instance;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static ILoginInterface loginPrepare(THIRD_LOGIN_TYPE type, ILoginInterface instance, ILoginCallBack loginCallBack) {
		if (instance == null) {
			instance = getClassObject(type);
		}
		if (instance == null) {
			return null;
		}
		try {
			// The Object[] form of invokeMethod matches the method by name and argument count
			// only. The instance is returned whether or not the call succeeded; null means only
			// that no instance could be created.
			ReflexUtil.invokeMethod(instance, "loginPrepare", new Object[] { loginCallBack });
		} catch (Exception e) {
			e.printStackTrace();
			return instance;
		}
		return instance;
	}

	public static View getButtonView(THIRD_LOGIN_TYPE type, ILoginInterface instance, Activity context, int requestid) {
		if (instance == null) {
			instance = getClassObject(type);
		}
		if (instance == null) {
			return null;
		}
		try {
			// Returns whatever the target method returns, cast to View, or null when there is no
			// instance or the call fails.
			return (View) ReflexUtil.invokeMethod(instance, "getButtonView", new Object[] { context, Integer.valueOf(requestid) });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static ILoginInterface setActivityResult(THIRD_LOGIN_TYPE type, ILoginInterface instance, int requestCode, int resultCode, Intent data) {
		if (instance == null) {
			instance = getClassObject(type);
		}
		if (instance == null) {
			return null;
		}
		Object[] args = new Object[3];
		args[0] = Integer.valueOf(requestCode);
		args[1] = Integer.valueOf(resultCode);
		args[2] = data;
		try {
			ReflexUtil.invokeMethod(instance, "setActivityResult", args);
		} catch (Exception e) {
			e.printStackTrace();
			return instance;
		}
		return instance;
	}

	public static ILoginInterface onDestroy(THIRD_LOGIN_TYPE type, ILoginInterface instance) {
		if (instance == null) {
			instance = getClassObject(type);
		}
		if (instance == null) {
			return null;
		}
		try {
			ReflexUtil.invokeMethod(instance, "onDestroy");
		} catch (Exception e) {
			e.printStackTrace();
			return instance;
		}
		return instance;
	}

	public static ILoginInterface autoMaticallLogin(THIRD_LOGIN_TYPE type, ILoginInterface instance, Activity context, ILoginCallBack loginCallBack) {
		if (instance == null) {
			instance = getClassObject(type);
		}
		if (instance == null) {
			return null;
		}
		try {
			ReflexUtil.invokeMethod(instance, "autoMaticallLogin", new Object[] { context, loginCallBack });
		} catch (Exception e) {
			e.printStackTrace();
			return instance;
		}
		return instance;
	}

}
