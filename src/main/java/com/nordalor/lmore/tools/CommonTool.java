/*
 * Static helpers shared by the screens: JSON reads that turn a missing or broken value into "" or
 * null instead of throwing, a six-digit request random, phone masking, comma-separated tags,
 * image-loader options and formatting of second-based timestamps. Each method stands alone, and
 * the shared Random is the only state.
 */
package com.nordalor.lmore.tools;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: JSON 读取、请求随机数、手机号遮挡、标签拆分、图片选项、时间格式化
 */
public class CommonTool {

	private static final Random RANDOM = new Random();

	/** 解析 JSON 文本, 不是合法 JSON 时返回 null */
	public static JSONObject parseFromJson(String res) {
		if (res == null) {
			return null;
		}
		try {
			return new JSONObject(res);
		} catch (JSONException e) {
			// A parse failure is only printed, so callers get null and must check it before
			// reading keys.
			e.printStackTrace();
			return null;
		}
	}

	/** 取字符串值, 对象为空、没有该键或值为 null 时返回 "" */
	public static String getJsonString(JSONObject obj, String key) {
		// isNull is true for a missing key and for a JSON null, so a JSON null also yields "".
		if (obj == null || obj.isNull(key)) {
			return "";
		}
		return obj.optString(key, "");
	}

	/** 取子对象, 没有时返回 null */
	public static JSONObject getJsonObj(JSONObject obj, String key) {
		if (obj == null) {
			return null;
		}
		return obj.optJSONObject(key);
	}

	/** 取数组, 没有时返回 null */
	public static JSONArray getJsonArry(JSONObject obj, String key) {
		if (obj == null) {
			return null;
		}
		return obj.optJSONArray(key);
	}

	/** 请求用的随机数 */
	public static String getRandom() {
		// nextInt(900000) gives 0..899999, so the result is always 100000..999999, exactly six
		// digits.
		return String.valueOf(100000 + RANDOM.nextInt(900000));
	}

	/** 手机号中间四位显示为 ****, 例如 13812348000 显示为 138****8000 */
	public static String subString(String phone) {
		if (phone == null) {
			return "";
		}
		// Below 7 characters the first three and last four would overlap; at exactly 7, "1234567"
		// becomes "123****4567" and still shows every digit.
		if (phone.length() < 7) {
			return phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
	}

	/** 按 "," 拆分标签, 空字符串得到空数组 */
	public static String[] getTags(String tag) {
		if (tag == null || tag.trim().equals("")) {
			return new String[0];
		}
		// split drops trailing empty parts, so "a,b," gives [a, b], but "a,,b" keeps an empty
		// middle tag.
		return tag.split(",");
	}

	/** 加载中、地址为空和加载失败时都显示 drawableId 的图片选项 */
	public static DisplayImageOptions getOptions(int drawableId) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(drawableId)
				.showImageForEmptyUri(drawableId)
				.showImageOnFail(drawableId)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	/**
	 * 把服务器给的时间戳 (秒) 按 pattern 格式化, 例如 "yyyy-MM-dd  HH:mm"。
	 * 不是数字的时间原样返回。
	 */
	public static String getStringToDate(String time, String pattern) {
		if (time == null || time.equals("")) {
			return "";
		}
		try {
			long seconds = Long.parseLong(time.trim());
			// The server sends seconds and Date wants milliseconds, so "1" becomes 1000 ms; the
			// format uses the device's default time zone.
			return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
		} catch (NumberFormatException e) {
			return time;
		}
	}
}
