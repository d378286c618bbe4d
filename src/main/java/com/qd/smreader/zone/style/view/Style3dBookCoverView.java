/*
 * Builds a book cover that looks three-dimensional from two layers: a background drawable, and on
 * top of it a front image aligned to its right edge. The front bitmap comes from applyCurve, which
 * scales a source image to the cover size, rotates it about the Y axis with a Camera and clips it
 * to a quadrilateral. The curved default cover is cached in CoverLoader under a key that includes
 * the cover size, so later instances reuse it. setImageUrl asks ImageLoader for a remote image and
 * hands the result to BookCoverLoadListener.
 */
package com.qd.smreader.zone.style.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qd.smreader.R;
import com.qd.smreader.bookshelf.CoverLoader;
import com.qd.smreader.common.BitmapUtil;
import com.qd.smreader.common.view.CoverSize;
import com.qd.smreader.util.DisplayUtil;

public class Style3dBookCoverView  extends RelativeLayout
{
	private final String	coverKey	= "3dBookCover";
	/**
	 * The width is fixed in dp. The height is taken from the background drawable in the
	 * constructor.
	 */
	private int				coverWidth	= DisplayUtil.dipToPx(77.5f);
	private int				coverHeight	= 0;
	private ImageView		frontImage;
	private ImageView		backImage;
	private Drawable			coverDrawable;
	BitmapLoadCallback		coverChangeListener;

	public Style3dBookCoverView(Context context)
	{
		this(context, null);
	}

	public Style3dBookCoverView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		final Resources resources = getResources();

		coverDrawable = resources.getDrawable(R.drawable.bookcover_3d_bg);
		coverHeight = coverDrawable.getIntrinsicHeight();
		/** 背景 */
		backImage = new ImageView(context);
		backImage.setImageDrawable(coverDrawable);
		// The id lets the front image's ALIGN_RIGHT rule refer to the background.
		backImage.setId(1);
		final int width = coverDrawable.getIntrinsicWidth();
		final int height = coverDrawable.getIntrinsicHeight();
		final LayoutParams backLayoutParams = new LayoutParams(width, height);
		backLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(backImage, backLayoutParams);

		/** 前封面 */
		frontImage = new ImageView(context);
		frontImage.setScaleType(ImageView.ScaleType.FIT_XY);
		// A key built from a fixed string, the cover key and the cover size, so a different size
		// gets its own cache entry.
		final String key = CoverSize.buildCacheKey("2130837632", coverKey, coverWidth, coverHeight);
		final Bitmap bitmap = CoverLoader.getInstance().getBitmap(key);
		if (BitmapUtil.isBitmapUnusable(bitmap))
		{
			// On a cache miss, applyCurve sets the front image itself and its result is cached. On
			// a hit, the cached bitmap is set directly.
			final Bitmap coverBitmap = applyCurve(BitmapFactory.decodeResource(getResources(), R.drawable.bookcover_0));
			CoverLoader.getInstance().putBitmap(key, coverBitmap);
		}
		else
		{
			frontImage.setImageBitmap(bitmap);
		}

		final LayoutParams coverLayoutParams = new LayoutParams(coverWidth, coverHeight);
		// The front cover lines up with the background's right edge, and both are centered
		// vertically.
		coverLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, backImage.getId());
		coverLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(frontImage, coverLayoutParams);
	}

	public void setImageUrl(String url, int widgetCoverDefDrawable)
	{
		// An empty URL leaves the current cover unchanged.
		if (TextUtils.isEmpty(url)) return;
		ImageLoader.getInstance().loadImage(url,
				DisplayUtil.getDisplayOptions(0), new BookCoverLoadListener(this));
	}

	final Bitmap applyCurve(final Bitmap bitmap)
	{
		Bitmap resultBitmap = null;
		if (BitmapUtil.isBitmapUnusable(resultBitmap))
		{
			// 定义封面大小
			final int newWidth = coverWidth;
			final int newHeight = coverHeight;
			// 定义4个点的定点范围（最终需要显示的图片大小）
			final Point p1 = new Point(0, 0);
			// The right edge is inset 10px at top and bottom while the left edge spans the full
			// height. For example, height 100 clips the right edge to y 10 through 90.
			final Point p2 = new Point(newWidth, 10);
			final Point p3 = new Point(newWidth, newHeight - 10);
			final Point p4 = new Point(0, newHeight);
			final Point[] curvePoints = { p1, p2, p3, p4 };

			// 如果传入的图片大小不一致，进行缩放,非实时，占用内存需要回收
			Bitmap resultBitmapTemp = null;
			// Width and height are compared. A bitmap of another size is scaled to the cover.
			if (bitmap.getWidth() != newWidth || bitmap.getHeight() != newHeight)
			{
				// The source is scaled to the exact cover size so the clip points match the
				// pixels.
				resultBitmapTemp = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
			}
			else
			{
				resultBitmapTemp = bitmap;
			}
			// 建立Camera3D实例
			final Camera camera = new Camera();
			camera.save();
			// 建立Matrix阵列
			final Matrix matrix = new Matrix();
			// 绕外部Y轴3D旋转
			int yRotation = 13;
			// 开始3d旋转,等同matrix内相关值的设定
			camera.rotateY(yRotation);
			// 进行Camera3D至Matrix添加
			camera.translate(0, 0, 0);
			// 导出Camera3D至Matrix
			camera.getMatrix(matrix);
			// 关闭Camera3D实例
			camera.restore();
			// 设定图片中央点定位
			final int i = newWidth / 2;
			final int j = newHeight / 2;
			// Moves the pivot to the center: for an 80×120 cover the image is shifted by (-40,-60)
			// before the rotation and back by (40,60) after.
			matrix.preTranslate(-i, -j);
			matrix.postTranslate(i, j);
			Bitmap resultbitmap = Bitmap.createBitmap(resultBitmapTemp, 0, 0, newWidth, newHeight, matrix, true);
			// 回收用于创建新的图片的图片
			if (!BitmapUtil.isBitmapUnusable(resultBitmapTemp))
			{
				// When no scaling was needed, this is the caller's input bitmap, so the input is
				// recycled here and must not be reused.
				resultBitmapTemp.recycle();
				resultBitmapTemp = null;
			}

			// 旋转后宽度变化时重新缩放
			if (resultbitmap.getWidth() != newWidth)
			{
				final Bitmap resultBitmapTemp2 = Bitmap.createScaledBitmap(resultbitmap, newWidth,
						newHeight, false);
				if (!BitmapUtil.isBitmapUnusable(resultbitmap))
				{
					resultbitmap.recycle();
					resultbitmap = null;
				}
				resultBitmap = clipToPolygon(resultBitmapTemp2, newWidth, newHeight, curvePoints);
				resultBitmapTemp2.recycle();
			}
			else
			{
				resultBitmap = clipToPolygon(resultbitmap, newWidth, newHeight, curvePoints);
				resultbitmap.recycle();

			}
		}

		// The curved bitmap is both shown and returned so the caller can cache it.
		frontImage.setImageBitmap(resultBitmap);
		return resultBitmap;
	}

	/**
	 * 按多边形裁剪输入图片
	 * 
	 * @param bitmap
	 * @param width
	 * @param height
	 * @param polyPoints
	 * @return
	 */
	private static Bitmap clipToPolygon(Bitmap bitmap, final int width, final int height,
			final Point polyPoints[])
	{
		// Pixels outside the polygon stay transparent in the new ARGB_8888 bitmap.
		Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas cacheCanvas = new Canvas(newBitmap);
		// Enables anti-aliasing and bitmap filtering to smooth the clipped edges.
		cacheCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		if (polyPoints != null && polyPoints.length > 0)
		{
			Path path = new Path();
			// 设定点
			for (int i = 0; i < polyPoints.length; i++)
			{
				if (i == 0)
					path.moveTo(polyPoints[i].x, polyPoints[i].y);
				else
					path.lineTo(polyPoints[i].x, polyPoints[i].y);
			}
			// 设定路径裁剪
			cacheCanvas.clipPath(path, Region.Op.INTERSECT);
		}
		// Drawn at the origin unscaled, so the input must already be width × height.
		cacheCanvas.drawBitmap(bitmap, 0, 0, null);
		return newBitmap;
	}


	public void setBookCoverChangeListener(BitmapLoadCallback coverChangeListener)
	{
		this.coverChangeListener = coverChangeListener;
	}
}
