/*
 * Shows a network image in an ImageView through Universal Image Loader, using
 * CommonTool.getOptions so that one drawable covers the loading, empty and failed states; both
 * methods behave the same.
 */
package com.nordalor.lmore.tools;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 描述: 网络图片加载, 加载中、失败时显示 defaultDrawable
 */
public class ImageLoaderTool {

	/** 普通图片 */
	public static void LoadTopImg(Context context, String url, ImageView imageView, int defaultDrawable) {
		ImageLoader.getInstance().displayImage(url, imageView, CommonTool.getOptions(defaultDrawable));
	}

	/** 头像 (CircleImageView 自己裁成圆形) 和大图, 同普通图片 */
	public static void LoadTopImg1(Context context, String url, ImageView imageView, int defaultDrawable) {
		LoadTopImg(context, url, imageView, defaultDrawable);
	}
}
