/*
 * Validates phone input; null is rejected before matching, so callers need no null check.
 */
package com.nordalor.lmore.tools;

import java.util.regex.Pattern;

/**
 * 描述: 正则校验
 */
public class RegularTool {

	/** 手机号: 11 位, 以 13、14、15、17、18 开头 */
	private static final Pattern PHONE = Pattern.compile("^1[34578]\\d{9}$");

	public static boolean isPhoneNumberValid(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}
}
