/*
 * Shows one gallery picture in a padded frame, with a faded mirror image below it. init adds a
 * reflection view first and puts the framed picture on top of it, and the frame shows a default
 * bitmap. setData loads a URL through ImageManager, and on completion setBitmap fills the frame
 * and builds the reflection bitmap. Focus only swaps the frame's background.
 */
package com.mirono.epg.corelib.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gntv.tv.common.utils.BitmapUtil;
import com.gntv.tv.common.utils.ImageManager;
import com.gntv.tv.common.utils.LogUtil;
import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.base.BaseRelativeLayout;

@SuppressLint("NewApi") public class GalleryItemView extends BaseRelativeLayout {

	private LinearLayout orLayout = null;
	private ImageView orImage = null;
	private ImageView refImage = null;

	private int PADDING = 4;
	private Bitmap bmp_defaut = null;
	private BitmapDrawable bd_default = null;

	public GalleryItemView(Context context) {
		super(context);
		init();
	}

	public GalleryItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GalleryItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	public void execGc() {
	}

	private void init() {
		LogUtil.d("GalleryItemView -->init");

		// The default bitmap is read for each instance and wrapped once; the wrapper is both the
		// first image and the drawable passed to ImageManager.
		bmp_defaut = BitmapUtil.readBitmap(mContext,
				R.drawable.cs_uicore_home_recommend_gallery_default);
		bd_default = new BitmapDrawable(getResources(),bmp_defaut);

		refImage = new ImageView(getContext());
		// The reflection view spans from 40 px below the top down to the bottom edge.
		LayoutParams params_ref = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		params_ref.leftMargin = PADDING;
		params_ref.rightMargin = PADDING;
		params_ref.topMargin = 40;
		params_ref.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		refImage.setScaleType(ImageView.ScaleType.FIT_XY);
		refImage.setLayoutParams(params_ref);
		this.addView(refImage);

		orLayout = new LinearLayout(getContext());
		orLayout.setPadding(PADDING, PADDING, PADDING, PADDING);
		LayoutParams params_layout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The 10 px bottom margin leaves the lowest strip of the reflection view uncovered, since
		// the frame is added later and draws on top of it.
		params_layout.bottomMargin = 10;
		orLayout.setLayoutParams(params_layout);

		orImage = new ImageView(getContext());
		LinearLayout.LayoutParams params_or = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		orImage.setImageDrawable(bd_default);
		orImage.setLayoutParams(params_or);
		orImage.setScaleType(ImageView.ScaleType.FIT_XY);
		orLayout.addView(orImage);

		this.addView(orLayout);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * bd_default is passed as the last argument; only a completed load reaches setBitmap, while
	 * start and failure do nothing here.
	 */
	public void setData(String url) {
		ImageManager.GetInstance().displayImage(url, orImage,
				new ImageManager.ImageListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view) {

					}

					@Override
					public void onLoadingComplete(String imageUri,
							View view, Bitmap loadedImage) {
						setBitmap(loadedImage);
					}
				}, bd_default);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		if (gainFocus) {
			orLayout.setBackgroundResource(R.drawable.cs_uicore_home_recommend_gallery_focus);
		} else {
			orLayout.setBackgroundResource(R.drawable.cs_uicore_home_recommend_gallery_unfocus);
		}
		// Re-applies the 4 px padding after the swap, because a background drawable that has its
		// own padding replaces the view's padding.
		orLayout.setPadding(PADDING, PADDING, PADDING, PADDING);
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	/**
	 * Needs a non-null bitmap at least 6 px high, since a strip height of mheight / 6 = 0 cannot
	 * be cut. Example: a 400 x 300 image gives a 50 px strip taken from row 250, and a combined
	 * bitmap of 400 x 350.
	 */
	public void setBitmap(Bitmap miniBitmap) {
		int reflectionGap = 0;
		int mwidth = miniBitmap.getWidth();// 获取位图的宽
		int mheight = miniBitmap.getHeight();// 获取位图的高

		Matrix matrix = new Matrix();
		matrix.preScale(1, -1); // 垂直翻转
		// 截取原图底部六分之一并翻转，作为倒影
		Bitmap reflectionImage = Bitmap.createBitmap(miniBitmap, 0,
				mheight / 6 * 5, mwidth, mheight / 6, matrix, false);

		// 创建原图高度加倒影高度的位图,有了空间才能做出倒影的效果
		Bitmap bitmapWithReflection = Bitmap.createBitmap(mwidth, (mheight
				/ 6 + mheight), Bitmap.Config.ARGB_8888);
		// 将上面创建的位图初始化到画布
		Canvas canvas = new Canvas(bitmapWithReflection);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		// 将原始图片画到画布上
		canvas.drawBitmap(miniBitmap, 0, 0, null);
		// With reflectionGap 0 this rectangle has zero height, so no gap is drawn between the
		// picture and its reflection.
		Paint but = new Paint();
		// 设置中间空隙位图的颜色
		canvas.drawRect(0, mheight, mwidth, mheight + reflectionGap, but);

		// 将倒影图片画到画布上
		canvas.drawBitmap(reflectionImage, 0, mheight + reflectionGap, null);

		Paint paint = new Paint();
		// The gradient covers only the reflection rows, from alpha 0x20 down to 0x00; DST_IN
		// scales the pixels already drawn by that alpha, so the reflection fades out toward the
		// bottom.
		LinearGradient shader = new LinearGradient(0, miniBitmap.getHeight(),
				0, bitmapWithReflection.getHeight() + reflectionGap,
				0x20ffffff, 0x00ffffff, Shader.TileMode.CLAMP);
		paint.setShader(shader);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		// 用渐变遮罩画出倒影的淡出效果
		canvas.drawRect(0, mheight, mwidth, bitmapWithReflection.getHeight()
				+ reflectionGap, paint);

		// The frame gets the plain bitmap, while the reflection view gets the combined one,
		// stretched by FIT_XY to its own size.
		orImage.setImageBitmap(miniBitmap);
		refImage.setImageBitmap(bitmapWithReflection);

		// Clears the picture view's own background; the focus background belongs to orLayout and
		// stays.
		orImage.setBackgroundResource(0);
	} 

}
