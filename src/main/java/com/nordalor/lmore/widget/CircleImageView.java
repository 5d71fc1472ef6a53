/*
 * Draws its image as a circle filled by a bitmap shader, with an optional stroked ring around it.
 * Every setImage* override and every size change leads into setup, which recomputes the square
 * bounds, both radii and the shader matrix from the current bitmap, the padding and the border
 * attributes. onDraw only paints the two circles with the prepared paints. Drawables that are not
 * bitmaps are first drawn into a bitmap by toBitmap.
 */
package com.nordalor.lmore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nordalor.lmore.R;

/**
 * 描述: 圆形图片 (头像), 可带边框: border_width, border_color, border_overlay (边框是否压在图片上)
 */
public class CircleImageView extends ImageView {

	private final RectF mDrawableRect = new RectF();
	private final RectF mBorderRect = new RectF();
	private final Matrix mShaderMatrix = new Matrix();
	private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int mBorderColor = Color.BLACK;
	private int mBorderWidth = 0;
	private boolean mBorderOverlay = false;

	private Bitmap mBitmap;
	private float mDrawableRadius;
	private float mBorderRadius;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		mBorderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK);
		mBorderOverlay = a.getBoolean(R.styleable.CircleImageView_border_overlay, false);
		a.recycle();
		super.setScaleType(ScaleType.CENTER_CROP);
		mBitmapPaint.setFilterBitmap(true);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		setup();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		updateBitmap();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		updateBitmap();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		updateBitmap();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		updateBitmap();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Width and height are 0 until layout, so the constructor's setup cannot size anything;
		// this call supplies the real bounds.
		setup();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With no bitmap nothing is drawn, not even the border.
		if (mBitmap == null) {
			return;
		}
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, mDrawableRadius, mBitmapPaint);
		if (mBorderWidth > 0) {
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, mBorderRadius, mBorderPaint);
		}
	}

	private void updateBitmap() {
		// 父类构造时就会调用 setImageDrawable, 那时本类的字段还没有初始化
		if (mBitmapPaint == null) {
			return;
		}
		mBitmap = toBitmap(getDrawable());
		setup();
	}

	private static Bitmap toBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		// Drawables with no intrinsic size, such as plain colors, report -1; they are drawn into a
		// 2x2 bitmap, which the shader then scales up to fill the circle.
		if (w <= 0 || h <= 0) {
			w = 2;
			h = 2;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	private void setup() {
		if (mBitmapPaint == null) {
			return;
		}
		mBorderPaint.setColor(mBorderColor);
		mBorderPaint.setStrokeWidth(mBorderWidth);

		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// The circle fits the smaller padded side and is centred along the longer one: a 120x100
		// content area gives side 100 and moves left in by 10.
		float side = Math.min(width, height);
		float left = getPaddingLeft() + (width - side) / 2f;
		float top = getPaddingTop() + (height - side) / 2f;
		mBorderRect.set(left, top, left + side, top + side);
		// A stroke straddles its path, so a radius of (side - width)/2 keeps the ring's outer edge
		// at side/2: side 100 and width 4 give radius 48, drawn from 46 to 50.
		mBorderRadius = (side - mBorderWidth) / 2f;

		mDrawableRect.set(mBorderRect);
		if (!mBorderOverlay && mBorderWidth > 0) {
			// Without overlay the image shrinks inside the ring: 100 inset by 4 on each side
			// leaves 92, radius 46, which meets the ring's inner edge.
			mDrawableRect.inset(mBorderWidth, mBorderWidth);
		}
		mDrawableRadius = Math.min(mDrawableRect.width(), mDrawableRect.height()) / 2f;

		// A zero side or a missing bitmap clears the shader and skips the matrix work, which
		// divides by the bitmap size.
		if (mBitmap == null || side <= 0) {
			mBitmapPaint.setShader(null);
			invalidate();
			return;
		}
		BitmapShader shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// 居中裁剪铺满圆
		float bw = mBitmap.getWidth();
		float bh = mBitmap.getHeight();
		// max makes the bitmap cover the whole rect and crops the overflow: a 200x100 bitmap in a
		// 92x92 rect scales by 0.92 to 184x92, and dx moves it 46 left of the rect so its centre
		// shows.
		float scale = Math.max(mDrawableRect.width() / bw, mDrawableRect.height() / bh);
		float dx = mDrawableRect.left + (mDrawableRect.width() - bw * scale) / 2f;
		float dy = mDrawableRect.top + (mDrawableRect.height() - bh * scale) / 2f;
		mShaderMatrix.set(null);
		mShaderMatrix.setScale(scale, scale);
		mShaderMatrix.postTranslate(dx, dy);
		shader.setLocalMatrix(mShaderMatrix);
		mBitmapPaint.setShader(shader);
		invalidate();
	}
}
