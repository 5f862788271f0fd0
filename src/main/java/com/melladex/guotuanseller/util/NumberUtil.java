/*
 * Formats numbers for display: counts of 10000 or more as one-decimal multiples of 万, and doubles
 * to one or two decimals.
 */
package com.melladex.guotuanseller.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NumberUtil {
	public static String getNumberString(String number) {
		String result = "0";
		try {
			int temp = Integer.parseInt(number);
			// E.g. "25000" gives "2.5万" and "9999" comes back unchanged; text that is not an int
			// leaves "0".
			if (temp < 10000) {
				result = number;
			} else {
				String tmp = doubleOne(temp / 10000.0);
				if (tmp != null) {
					result = tmp + "万";
				} else {
					result = "0";
				}

			}
		} catch (Exception e) {

		}
		return result;
	}

	public static String doubleOne(double num) {
		String s = null;
		try {
			DecimalFormat df = new DecimalFormat("#0.0");
			s = df.format(num);
		} catch (Exception e) {
		}

		return s;

	}

	public static String doubleTwo(double num) {
		String s = null;
		try {
			DecimalFormat df = new DecimalFormat("#0.00");
			// doubleOne keeps DecimalFormat's default HALF_EVEN rounding, while this method sets
			// HALF_UP.
			df.setRoundingMode(RoundingMode.HALF_UP);
			s = df.format(num);
		} catch (Exception e) {
		}

		return s;

	}
}
