/*
 * Picks the app's storage root: a Lmore folder on mounted external storage, otherwise the private
 * files directory, always ending in "/" so callers can append file names.
 */
package com.nordalor.lmore.tools;

import android.os.Environment;

import com.nordalor.lmore.app.MyApplication;

/**
 * 描述: 应用文件的根目录
 */
public class FileUtils {

	/** 有存储卡时为 存储卡/Lmore/, 否则为应用的 files 目录; 以 "/" 结尾 */
	public static String getRootFilePath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Lmore/";
		}
		return MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/";
	}
}
