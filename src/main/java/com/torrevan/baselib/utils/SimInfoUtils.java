/*
 * Collects the device's identifiers (from getDeviceId) and subscriber identifiers (from
 * getSubscriberId) from every telephony source it can reach and reports the distinct ones.
 * getImeiList and getImsiList first ask each service named in mServiceNames. They then call four
 * reflection lookups that each read two slots, and pool the results. Every candidate passes
 * through validNumber, which accepts only strings of 11 to 19 characters that are not one repeated
 * character. Most phone access goes through getTelephonyManager, which yields null without a
 * context or the READ_PHONE_STATE permission, so callers get null or empty results instead of an
 * exception.
 */
package com.torrevan.baselib.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.torrevan.baselib.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimInfoUtils {
	/**
	 * Values for the simInfoType parameter: 0 selects getDeviceId-style calls and 1 selects
	 * getSubscriberId-style calls. Any other value makes a lookup return an empty list, or null in
	 * getMtkDoubleSimNumber.
	 */
	public static final int SIM_INFO_TYPE_IMEI = 0;
	public static final int SIM_INFO_TYPE_IMSI = 1;

	/**
	 * Calls the hidden getDeviceId(int) or getSubscriberId(int) on the "phone" service for two
	 * slots. Returns null when there is no manager, the class or method is missing, or either slot
	 * returns null. Otherwise it returns a list of 0 to 2 values that pass validNumber.
	 */
	public static List<String> getAndroidLDoubleSimNumber(Context context, int simInfoType) {
		try {
			TelephonyManager telephonyManager = getTelephonyManager(context);
			if (telephonyManager == null) {
				return null;
			}
			Class phoneClass;
			// If this class cannot be loaded, the outer catch returns null; only a missing field
			// falls back to slots 0 and 1.
			phoneClass = Class.forName("com.android.internal.telephony.PhoneConstants");
			Integer slot1;
			Integer slot2;
			try {
				Field slot1Field = phoneClass.getField("SIM_ID_1");
				slot1Field.setAccessible(true);
				slot1 = (Integer) slot1Field.get(null);
				Field slot2Field = phoneClass.getField("SIM_ID_2");
				slot2Field.setAccessible(true);
				slot2 = (Integer) slot2Field.get(null);
			} catch (Exception e2) {
				// Both slots are reset together, so a SIM_ID_1 value that was read is discarded
				// when SIM_ID_2 is missing.
				slot1 = 0;
				slot2 = 1;
			}
			String simStr1 = "";
			String simStr2 = "";
			if (simInfoType == 0) {
				Method getIdMethod = TelephonyManager.class.getDeclaredMethod("getDeviceId", Integer.TYPE);
				// A null from either slot throws on trim, and the outer catch then drops both
				// values.
				simStr1 = ((String) getIdMethod.invoke(telephonyManager, slot1)).trim();
				simStr2 = ((String) getIdMethod.invoke(telephonyManager, slot2)).trim();
			} else if (simInfoType == 1) {
				Method getIdMethod = TelephonyManager.class.getDeclaredMethod("getSubscriberId", Integer.TYPE);
				simStr1 = ((String) getIdMethod.invoke(telephonyManager, slot1)).trim();
				simStr2 = ((String) getIdMethod.invoke(telephonyManager, slot2)).trim();
			}
			List<String> imeiList = new ArrayList<>();
			if (validNumber(simStr1)) {
				imeiList.add(simStr1);
			}
			if (validNumber(simStr2)) {
				imeiList.add(simStr2);
			}
			return imeiList;
		} catch (Exception e2) {
			return null;
		}
	}

	/**
	 * Pools results from the services and the four slot lookups, then removes duplicates through
	 * the map's keys. The returned order therefore follows HashMap iteration, not discovery order.
	 * Never returns null; an empty list means nothing passed validNumber.
	 */
	public static List<String> getImeiList(Context context) {
		Map<String, String> map = new HashMap<>();
		List<String> imeiList = new ArrayList<>();
		List<String> finalList = new ArrayList<>();
		for (String serviceName: mServiceNames) {
			TelephonyManager tm = TelephonyManagerFactory.factory(context, serviceName);
			if (tm == null) {
				continue;
			}
			// Each service is read inside its own try, so one throwing service does not stop the
			// others.
			try {
				String imeiStr = tm.getDeviceId();
				if (imeiStr != null) {
					if (validNumber(imeiStr.trim())) {
						// The untrimmed string is stored; only the check uses the trimmed form.
						imeiList.add(imeiStr);
					}
				}
			} catch (Exception e) {
			}
		}

		List<String> imeiStrList0 = getQualcommDoubleSimNumber(context, SIM_INFO_TYPE_IMEI);
		if (imeiStrList0 != null && imeiStrList0.size() > 0) {
			imeiList.addAll(imeiStrList0);
		}
		List<String> imeiStrList1 = getMtkDoubleSimNumber(context, SIM_INFO_TYPE_IMEI);
		if (imeiStrList1 != null && imeiStrList1.size() > 0) {
			imeiList.addAll(imeiStrList1);
		}
		List<String> imeiStrList2 = getMtkSecondDoubleSimNumber(context, SIM_INFO_TYPE_IMEI);
		if (imeiStrList2 != null && imeiStrList2.size() > 0) {
			imeiList.addAll(imeiStrList2);
		}
		List<String> imeiStrList3 = getAndroidLDoubleSimNumber(context, SIM_INFO_TYPE_IMEI);
		if (imeiStrList3 != null && imeiStrList3.size() > 0) {
			imeiList.addAll(imeiStrList3);
		}
		// Keying a HashMap by the identifier keeps repeats once; for example, the same value from
		// "phone" and from a slot lookup appears a single time.
		for (String str: imeiList) {
			if ((str != null) && validNumber(str.trim())) {
				map.put(str, "");
			}
		}
		for (String str: map.keySet()) {
			finalList.add(str);
		}
		return finalList;
	}

	/**
	 * Uses the same pooling as getImeiList but with getSubscriberId, and one try covers the whole
	 * body. A service call that throws therefore skips every later service and all slot lookups,
	 * and an empty list is returned.
	 */
	public static List<String> getImsiList(Context context) {
		Map<String, String> map = new HashMap<>();
		List<String> imsiList = new ArrayList<>();
		List<String> finalList = new ArrayList<>();
		try {
			for (String serviceName: mServiceNames) {
				TelephonyManager tm = TelephonyManagerFactory.factory(context, serviceName);
				if (tm == null) {
					continue;
				}
				String imsiStr = tm.getSubscriberId();
				if(imsiStr != null){
					if(validNumber(imsiStr.trim())){
						imsiList.add(imsiStr);
					}
				}
			}
			List<String> imsiStrList0 = getQualcommDoubleSimNumber(context, SIM_INFO_TYPE_IMSI);
			if(imsiStrList0 != null && imsiStrList0.size() > 0){
				imsiList.addAll(imsiStrList0);
			}
			List<String> imsiStrList1 = getMtkDoubleSimNumber(context, SIM_INFO_TYPE_IMSI);
			if(imsiStrList1 != null && imsiStrList1.size() > 0){
				imsiList.addAll(imsiStrList1);
			}
			List<String> imsiStrList2 = getMtkSecondDoubleSimNumber(context, SIM_INFO_TYPE_IMSI);
			if(imsiStrList2 != null && imsiStrList2.size() > 0){
				imsiList.addAll(imsiStrList2);

			}
			List<String> imsiStrList3 = getAndroidLDoubleSimNumber(context, SIM_INFO_TYPE_IMSI);
			if(imsiStrList3 != null && imsiStrList3.size() > 0){
				imsiList.addAll(imsiStrList3);
			}
			for (String str: imsiList) {
				if ((str != null) && validNumber(str.trim())) {
					map.put(str, "");
				}
			}
			for (String str: map.keySet()) {
				finalList.add(str);
			}
		} catch (Exception e) {
		}
		return finalList;
	}

	/**
	 * Works like getAndroidLDoubleSimNumber but reads the slots from GEMINI_SIM_1 and GEMINI_SIM_2
	 * on the hidden Phone class and calls getDeviceIdGemini or getSubscriberIdGemini. Any other
	 * simInfoType leaves the method name empty, so the lookup throws and null is returned.
	 */
	public static List<String> getMtkDoubleSimNumber(Context context, int simInfoType) {
		try {
			TelephonyManager telephonyManager = getTelephonyManager(context);
			if (telephonyManager == null) {
				return null;
			}
			Class phoneClass;
			phoneClass = Class.forName("com.android.internal.telephony.Phone");
			Integer slot1;
			Integer slot2;
			try {
				Field slot1Field = phoneClass.getField("GEMINI_SIM_1");
				slot1Field.setAccessible(true);
				slot1 = (Integer) slot1Field.get(null);
				Field slot2Field = phoneClass.getField("GEMINI_SIM_2");
				slot2Field.setAccessible(true);
				slot2 = (Integer) slot2Field.get(null);
			} catch (Exception e2) {
				slot1 = 0;
				slot2 = 1;
			}
			String method = "";
			if (simInfoType == 0) {
				method = "getDeviceIdGemini";
			} else if (simInfoType == 1) {
				method = "getSubscriberIdGemini";
			}
			Method getIdMethod = TelephonyManager.class.getDeclaredMethod(method, Integer.TYPE);
			String simStr1 = ((String) getIdMethod.invoke(telephonyManager, slot1)).trim();
			String simStr2 = ((String) getIdMethod.invoke(telephonyManager, slot2)).trim();
			List<String> imsiList = new ArrayList<>();
			if (validNumber(simStr1)) {
				imsiList.add(simStr1);
			}
			if (validNumber(simStr2)) {
				imsiList.add(simStr2);
			}
			return imsiList;
		} catch (Exception e2) {
			return null;
		}
	}

	/**
	 * Gets one TelephonyManager per slot through the hidden getDefault(int) and reads each one's
	 * plain getDeviceId or getSubscriberId.
	 */
	public static List<String> getMtkSecondDoubleSimNumber(Context context, int simInfoType) {
		String simStr1;
		String simStr2;
		try {
			TelephonyManager telephonyManager = getTelephonyManager(context);
			if (telephonyManager == null) {
				return null;
			}
			Class phoneClass;
			phoneClass = Class.forName("com.android.internal.telephony.Phone");
			Integer slot1;
			Integer slot2;
			try {
				Field slot1Field = phoneClass.getField("GEMINI_SIM_1");
				slot1Field.setAccessible(true);
				slot1 = (Integer) slot1Field.get(null);
				Field slot2Field = phoneClass.getField("GEMINI_SIM_2");
				slot2Field.setAccessible(true);
				slot2 = (Integer) slot2Field.get(null);
			} catch (Exception e2) {
				slot1 = 0;
				slot2 = 1;
			}
			Method getDefaultMethod = TelephonyManager.class
							.getMethod("getDefault", Integer.TYPE);
			TelephonyManager manager1 = (TelephonyManager) getDefaultMethod.invoke(telephonyManager, slot1);
			TelephonyManager manager2 = (TelephonyManager) getDefaultMethod.invoke(telephonyManager, slot2);
			simStr1 = "";
			simStr2 = "";
			// A failing lookup keeps the values read so far; the rest stay empty
			try {
				if (simInfoType == 0) {
					// A null manager1 also lands in the inner catch, leaving both strings empty
					// and yielding an empty list rather than null.
					simStr1 = manager1.getDeviceId().trim();
					simStr2 = manager2.getDeviceId().trim();
				} else if (simInfoType == 1) {
					simStr1 = manager1.getSubscriberId().trim();
					simStr2 = manager2.getSubscriberId().trim();
				}
			} catch (Exception e3) {
			}
			List<String> imsiList = new ArrayList<>();
			if (validNumber(simStr1)) {
				imsiList.add(simStr1);
			}
			if (validNumber(simStr2)) {
				imsiList.add(simStr2);
			}
			return imsiList;
		} catch (Exception e2) {
			return null;
		}
	}

	/**
	 * Returns "" when no manager is available or the call throws. A null from
	 * getNetworkOperatorName is passed through unchanged.
	 */
	public static String getNetworkOperatorName(Context context) {
		String networkOperatorName = "";
		try {
			TelephonyManager telephonyManager = getTelephonyManager(context);
			if (telephonyManager == null) {
				return "";
			}
			networkOperatorName = telephonyManager.getNetworkOperatorName();
			return networkOperatorName;
		} catch (Exception e) {
			return networkOperatorName;
		}
	}

	/**
	 * Reads the "phone_msim" system service through MSimTelephonyManager with fixed slots 0 and 1.
	 * Returns null if the class is absent, the service is null, or either slot returns null.
	 * Unlike the other lookups, it skips the permission check in getTelephonyManager.
	 */
	public static List<String> getQualcommDoubleSimNumber(Context context, int simInfoType) {
		try {
			Class<?> msimTelephonyManagerClass = Class.forName("android.telephony.MSimTelephonyManager");
			Object msimTelephonyManagerObject = context.getSystemService("phone_msim");
			if (msimTelephonyManagerObject == null) {
				return null;
			}
			Integer slot1 = 0;
			Integer slot2 = 1;
			String simStr1 = "";
			String simStr2 = "";
			if (simInfoType == 0) {
				Method getIdMethod = msimTelephonyManagerClass.getMethod("getDeviceId", Integer.TYPE);
				simStr1 = ((String) getIdMethod.invoke(msimTelephonyManagerObject, slot1)).trim();
				simStr2 = ((String) getIdMethod.invoke(msimTelephonyManagerObject, slot2)).trim();
			} else if (simInfoType == 1) {
				Method getIdMethod = msimTelephonyManagerClass.getMethod("getSubscriberId", Integer.TYPE);
				simStr1 = ((String) getIdMethod.invoke(msimTelephonyManagerObject, slot1)).trim();
				simStr2 = ((String) getIdMethod.invoke(msimTelephonyManagerObject, slot2)).trim();
			}
			List<String> imeiList = new ArrayList<>();
			if (validNumber(simStr1)) {
				imeiList.add(simStr1);
			}
			if (validNumber(simStr2)) {
				imeiList.add(simStr2);
			}
			return imeiList;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Has the same fallbacks as getNetworkOperatorName, but reads getSimOperator.
	 */
	public static String getSimOperater(Context context) {
		String simOperatorName = "";
		try {
			TelephonyManager telephonyManager = getTelephonyManager(context);
			if (telephonyManager == null) {
				return "";
			}
			simOperatorName = telephonyManager.getSimOperator();
			return simOperatorName;
		} catch (Exception e) {
			return simOperatorName;
		}
	}

	/**
	 * Length is measured before trimming, while the repeated-character test uses the trimmed
	 * value. For example, "123456789012345" (15 characters) passes and "0000000000000" fails.
	 * Strings of 10 or 20 characters also fail.
	 */
	public static Boolean validNumber(String number) {
		if (number == null) {
			return false;
		}
		Integer length = number.length();
		if (length > 10 && length < 20 && !validNumberSame(number.trim())) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true when every character equals the first. An empty string counts as true because
	 * the loop never runs; null gives false.
	 */
	public static Boolean validNumberSame(String number) {
		if (number == null) {
			return false;
		}
		Character firstChar = '0';
		if (number.length() > 0) {
			firstChar = number.charAt(0);
		}
		for (int i = 0; i < number.length(); i++) {
			if (firstChar != number.charAt(i)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Logs any exception from getTelephonyManager and turns it into null, so the list builders
	 * simply skip that service.
	 */
	public static class TelephonyManagerFactory {
		public static TelephonyManager factory(Context context, String serviceName) {
			try {
				return getTelephonyManager(context, serviceName);
			} catch (Exception e) {
				LogUtils.d("Invoke TelephonyManagerFactory factory fail," + e.getMessage());
			}
			return null;
		}
	}

	/**
	 * Returns the named system service only when READ_PHONE_STATE is granted and the service is a
	 * TelephonyManager. Unknown names or services of other types yield null.
	 */
	public static TelephonyManager getTelephonyManager(Context context, String serviceName) {
		Object service;
		if (context == null) {
			return null;
		}
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return null;
		}
		service = context.getSystemService(serviceName);
		if (service instanceof TelephonyManager) {
			return (TelephonyManager) service;
		}
		return null;
	}

	/**
	 * Runs the same checks as the two-argument form, fixed to the "phone" service. The operator
	 * getters and three of the slot lookups start from here.
	 */
	public static TelephonyManager getTelephonyManager(Context context) {
		Object service;
		if (context == null) {
			return null;
		}
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return null;
		}
		service = context.getSystemService("phone");
		if (service instanceof TelephonyManager) {
			return (TelephonyManager) service;
		}
		return null;
	}

	public static final String SPREAD_DOUBLE_SIM_SERVICE_NAME = "SpreadDoubleSim";
	/**
	 * Names tried in order by getImeiList and getImsiList. A name the platform does not provide
	 * yields null and is skipped, and edits to this public array change what later calls try.
	 */
	public static String[] mServiceNames = new String[]{
					"phone",
					"phone1",
					"phone2",
					SPREAD_DOUBLE_SIM_SERVICE_NAME

	};
}
