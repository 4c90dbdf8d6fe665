/*
 * Reflection helpers that load classes by name, create objects, read public fields and call public
 * methods. When only an argument array is given, getMethodInfo finds a public method by name and
 * parameter count and returns its declared parameter types. The caller then passes those types to
 * getMethod for an exact lookup. Some helpers return null on failure; those declaring throws
 * Exception let it propagate.
 */
package com.torrevan.baselib.reflex;

import java.lang.reflect.Method;

public class ReflexUtil {

	/**
	 * Returns null for a null path or any load failure instead of throwing.
	 */
	public static Class<?> getClass(String path) {
		Class<?> cls;
		if (path == null) {
			return null;
		}
		try {
			cls = Class.forName(path);
		} catch (Exception e) {
			cls = null;
		}
		return cls;
	}

	/**
	 * A zero count returns null, so getMethod with null types then looks up a no-argument method.
	 * Among overloads with the same name and count, the first in getMethods order wins, and that
	 * order is unspecified. Example: init with three arguments on an ICmgeThirdPay object gives
	 * {Activity, String, int}.
	 */
	private static Class<?>[] getMethodInfo(String classpath, String methodname, int paramCount) {
		Class<?>[] paramTypes;
		Method[] methods;
		if (!(classpath == null || methodname == null || paramCount <= 0)) {
			try {
				methods = Class.forName(classpath).getMethods();
				for (int i = 0; i < methods.length; i++) {
					String methodName = methods[i].getName();
					if (methodName.equals(methodname.trim())) {
						System.out.println("方法名称:" + methodName);
						paramTypes = methods[i].getParameterTypes();
						if (paramTypes != null && paramCount == paramTypes.length) {
							return paramTypes;
						}
					}
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Same search on an already loaded class, catching any exception.
	 */
	private static Class<?>[] getMethodInfo(Class<?> classobj, String methodname, int paramCount) {
		Method[] methods = null;
		Class<?>[] paramTypes = null;
		if (classobj != null && methodname != null && paramCount > 0) {
			try {
				methods = classobj.getMethods();
				for (int i = 0; i < methods.length; i++) {
					String methodName = methods[i].getName();
					if (methodName.equals(methodname.trim())) {
						System.out.println("方法名称:" + methodName);
						paramTypes = methods[i].getParameterTypes();
						if (paramTypes != null && paramCount == paramTypes.length) {
							return paramTypes;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static Object newInstance(String className) throws Exception {
		if (className == null) {
			return null;
		}
		return Class.forName(className).getConstructor(new Class[0]).newInstance(new Object[0]);
	}

	/**
	 * Parameter types come from the arguments' runtime classes. A constructor declaring int or a
	 * supertype will therefore not match, and a null element throws NullPointerException.
	 */
	public static Object newInstance(String className, Object[] pArgs) throws Exception {
		if (className == null) {
			return null;
		}
		Class<?> newoneClass = Class.forName(className);
		Class[] pType = new Class[pArgs.length];
		for (int i = 0; i < pArgs.length; i++) {
			pType[i] = pArgs[i].getClass();
		}
		return newoneClass.getConstructor(pType).newInstance(pArgs);
	}

	public Object getStaticProperty(String className, String fieldName) throws Exception {
		if (className == null) {
			return null;
		}
		Class<?> ownerClass = Class.forName(className);
		// Only public fields are found. For a static field, the object passed to get is ignored.
		return ownerClass.getField(fieldName).get(ownerClass);
	}

	public Object getProperty(Object owner, String fieldName) throws Exception {
		return owner.getClass().getField(fieldName).get(owner);
	}

	/**
	 * Any failure, including a missing class or method, is swallowed and yields null.
	 */
	public static Object doClassStaticMethod(String className, String methodName, Object[] params) {
		Object result = null;
		try {
			Class<?> ownerClass = Class.forName(className);
			if (ownerClass != null) {
				result = ownerClass.getMethod(methodName, getMethodInfo(className, methodName, params.length)).invoke(null, params);
			}
		} catch (Exception ex) {
		}
		return result;
	}

	public static Object invokeStaticMethod(String className, String methodName, Object[] pArgs) throws Exception {
		Class<?> ownerClass = Class.forName(className);

		return ownerClass.getMethod(methodName, getMethodInfo(className, methodName, pArgs.length)).invoke(null, pArgs);
	}

	public static Object invokeMethod(Object owner, String methodName) throws Exception {
		Class[] pType = null;
		// A null type array and null arguments both mean a method with no parameters.
		return owner.getClass().getMethod(methodName, pType).invoke(owner, pType);
	}

	public static Object invokeMethod(Object owner, String methodName, Class<?> type, Object arg) throws Exception {
		return owner.getClass().getMethod(methodName, type).invoke(owner, arg);
	}

	public static Object invokeMethod(Object owner, String methodName, Object[] pArgs) throws Exception {
		return owner.getClass().getMethod(methodName, getMethodInfo(owner.getClass(), methodName, pArgs.length)).invoke(owner, pArgs);
	}

	public static boolean isInstance(Object owner, Class<?> arg) {
		return arg.isInstance(owner);
	}
}
