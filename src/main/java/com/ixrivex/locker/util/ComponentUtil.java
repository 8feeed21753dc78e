/*
 * Decides whether two ComponentNames refer to the same component. A class name that starts with
 * '.' counts as relative to its package. isComponentEquals handles the null cases and compares
 * package names, then passes the class names to isPackageClassEquals.
 */
package com.ixrivex.locker.util;

import android.content.ComponentName;

public class ComponentUtil {

	public static boolean isComponentEquals(ComponentName cn1, ComponentName cn2) {
		// Both null skips to the final else and gives false; exactly one null also gives false.
		if (cn1 != null || cn2 != null) {
			if (cn1 != null && cn2 != null) {

				String packageName1 = cn1.getPackageName();
				String packageName2 = cn2.getPackageName();

				String className1 = cn1.getClassName();
				String className2 = cn2.getClassName();
				// With both package names null, the class names are compared as given, with no
				// expansion.
				if (packageName1 == null && packageName2 == null) {
					if (isPackageClassEquals(null, className1, className2))
						return true;
				}
				if (packageName1 != null && packageName1.equals(packageName2)) {
					if (isPackageClassEquals(packageName1, className1, className2))
						return true;
				}
				return false;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Example: ("p", ".Main", "p.Main") expands the first name to "p.Main" and returns true; with
	 * a null package the same call returns false.
	 */
	public static boolean isPackageClassEquals(String packageName, String className1, String className2) {
		/**
		 * 类名均为空或有一个空或相同的两个acticity
		 */
		if ((null == className1 && null == className2) || null == className1 || null == className2
				|| className1.equals(className2)) {
			return true;
		}

		if (packageName != null) {
			// The isEmpty check keeps charAt(0) from throwing on an empty class name.
			if (!className1.isEmpty() && className1.charAt(0) == '.') {
				className1 = packageName + className1;
			}

			if (!className2.isEmpty() && className2.charAt(0) == '.') {
				className2 = packageName + className2;
			}

			if (className1.equals(className2)) {
				return true;
			}
		}

		return false;
	}

}
