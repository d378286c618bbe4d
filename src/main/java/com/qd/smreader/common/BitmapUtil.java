/*
 * Static helpers that load book illustrations and handle Android bitmaps and drawables.
 * drawImageInPage and getBitmapHeight both go through loadBitmap, which resolves an image
 * reference as a network URL, a local file, or an entry pulled out of an epub, chm or other
 * archive, and falls back to the default image stream from SettingManager. Padding, density and
 * the settings instance are read once in the static initializer. screenHeight must be set through
 * setScreenHeight before any layout, because drawImageInPage fits images against it. The archive
 * reader is cached in static fields and reused while the same book path is requested.
 */
package com.qd.smreader.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.webkit.URLUtil;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.bookread.epub.EpubCache;
import com.qd.smreader.bookread.text.textpanel.HeaderFooterPainter;
import com.qd.smreader.bookread.text.textpanel.TextDraw;
import com.qd.smreader.bookread.text.textpanel.page.Page;
import com.qd.smreader.bookread.text.textpanel.page.PageImage;
import com.qd.smreader.browser.compressfile.CompressFile;
import com.qd.smreader.browser.compressfile.CompressFileFactory;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.download.HttpMethod;
import com.qd.smreader.setting.ReaderSettings;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.setting.color.ColorSetting;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreaderlib.parser.chm.ChmReader;
import com.qd.smreaderlib.util.BitmapOperationCounter;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;

public final class BitmapUtil
{

	/**
	 * Extra space added to every text line height, so one line step is paint text size plus
	 * padding.
	 */
	private static int padding;
	/**
	 * Page height used to fit images. It stays 0 until setScreenHeight is called.
	 */
	private static int screenHeight;
	private static int density;
	/**
	 * Reader for the archive most recently opened by loadBitmap. It is reused only while
	 * archivePath equals the requested book path.
	 */
	private static CompressFile archiveReader = null;
	private static String archivePath = null;
	private static SettingManager settings;

	

	public static void setScreenHeight(int height)
	{
		screenHeight = height;
	}

	/**
	 * 插图
	 */
	public static int drawImageInPage(Page headerFooterPainter, PageImage imageData,
			Paint paint, float beginY, boolean forceShow)
	{
		// Returns the vertical space taken from beginY. It returns 0 when no bitmap loads, and the
		// full page height when the image is too tall and is neither near the top nor forced.
		// Otherwise it returns the image height rounded up to whole text lines, or the unsnapped
		// height if it still overflows and is not forced.
		Bitmap bitmap = loadBitmap(imageData.getCurrentFilePath(), imageData.getNoteImage(),
				imageData.getRealImagePath());
		if (bitmap == null)
		{
			Logger.error("drawBitmap() bitmap is Null ...");
		}
		else
		{
			int leftMargin = Page.getLeftMargin();
			headerFooterPainter.getTextDraw();
			int rightMargin = TextDraw.rightMargin;
			int textWidth = headerFooterPainter.getWidth() - leftMargin;
			// In display mode 1, the screen insets' left and right are also taken off the usable
			// width.
			if (SettingManager.getInstance().getDisplayMode() == 1)
			{
				Rect rect = ScreenInsets.getInsets();
				textWidth -= rect.left + rect.right;
			}
			int pageHeight = screenHeight;
			int bitmapHeight = bitmap.getHeight();
			int bitmapWidth = bitmap.getWidth();
			// An image too tall for the space left is still placed if beginY lies within the first
			// line below the chapter name and top margin. If it is not there and forceShow is
			// false, the rest of the page is consumed by returning pageHeight.
			if (bitmapHeight > pageHeight - beginY - 0.5)
			{
				float fontSize = paint.getTextSize();
				HeaderFooterPainter.getInstance();
				boolean isFirstLine = beginY < fontSize
						+ HeaderFooterPainter.getChapterNameHeight() + TextDraw.topMargin + 0.01f;
				if (!isFirstLine && !forceShow)
				{
					return pageHeight;
				}
			}
			int paintSize = (int) paint.getTextSize();
			float textSize = paint.getTextSize();
			// Scale never enlarges, and fits both the space left and the indented width. For
			// example, pageHeight 1000, beginY 200 and padding 5 give (800-5-10)/1600 ≈ 0.49 for a
			// 1600 px tall image.
			float scale = Math.min(1.0f, Math.min(
					((int) (pageHeight - beginY) - 5.0f - padding * 2)
							/ bitmapHeight, (float) (textWidth - 5
							- TextDraw.leftIndent - TextDraw.rightIndent)
							/ bitmapWidth));
			int realHeight = (int) (bitmapHeight * scale);
			int realWidth = (int) (bitmapWidth * scale);
			// Ceiling division by the line step. With realHeight 100, text size 30 and padding 5,
			// (100+35-1)/35 = 3 lines, which is 105 px.
			int needLineCount = (int) ((realHeight + paintSize + padding - 1.0f) / (paintSize + padding));
			float imgHeightAdjust = (paintSize + padding) * needLineCount;
			// When the image starts within the first line, its offset counts toward the check
			// below.
			if (beginY < paintSize + 0.1)
			{
				imgHeightAdjust += beginY;
			}
			// The height is snapped up to whole lines only while the snapped block stays under the
			// screen height.
			if (imgHeightAdjust < screenHeight)
			{
				realHeight = (paintSize + padding) * needLineCount;
			}
			// It does not fit even after scaling and forceShow is false, so the height is reported
			// without adding the image to the page.
			if (realHeight + beginY > pageHeight && !forceShow)
			{
				return realHeight;
			}
			// Centres the image horizontally in textWidth. The rect uses the unrounded scaled
			// size, so the drawn image can be shorter than the line-snapped height returned.
			RectF rectf = new RectF((textWidth - realWidth) / 2.0f, beginY,
					bitmapWidth * scale + (textWidth - realWidth) / 2.0f, bitmapHeight
							* scale + beginY);
			imageData.setPosition(rectf.left, rectf.top);
			// The scaled copy is stored on imageData, and imageData is added to the page's image
			// list. This is what makes the image part of the page.
			Bitmap bp1 = Bitmap.createScaledBitmap(bitmap,
					(int) rectf.width(), (int) rectf.height(), true);
			imageData.setBitmap(bp1);
			headerFooterPainter.getImages().add(imageData);
			int needHeight = realHeight;
			return needHeight;
		}
		return 0;
	}

	/**
	 * 取得图片高度
	 */
	public static int getBitmapHeight(String currentFilePath,
			String iamgePath, String realImagePath)
	{
		// Decodes the whole image just to measure it, so the height may come from the default
		// image when loading falls back. It is 0 only when no bitmap results.
		int bitmapHeight = 0;
		Bitmap bitmap = loadBitmap(currentFilePath, iamgePath,
				realImagePath);
		if (bitmap != null)
		{
			bitmapHeight = bitmap.getHeight();
		}
		return bitmapHeight;
	}

	/**
	 * Network URLs are opened through DownloadManager. Local references are URL-decoded and
	 * resolved against the directory from resolveBasePath. If the resolved file is missing, it is
	 * extracted from the book named by realImagePath. Any exception, or a file still missing
	 * afterwards, switches to the default image stream.
	 */
	private static Bitmap loadBitmap(String currentFilePath,
			String noteImage, String realImagePath)
	{
		InputStream inStream;
		if (!TextUtils.isEmpty(currentFilePath))
		{
			try
			{
				if (URLUtil.isNetworkUrl(currentFilePath))
				{
					inStream = DownloadManager.create(HttpMethod.get).openStream(
							currentFilePath);
				}
				else
				{
					String realImage = URLDecoder.decode(currentFilePath, "utf-8");
					String imageDirPath = resolveBasePath(noteImage,
							realImagePath);
					String newFilePath;
					// A decoded path already under the base directory is used as is. Otherwise the
					// reference is treated as relative.
					if (!realImage.startsWith(imageDirPath))
					{
						String extend;
						// For book paths other than epub or chm, the directory part of noteImage
						// below the base is put in front of the reference. For example, with base
						// "/x/temp/" and noteImage "/x/temp/OEBPS/a.html", the reference "img.png"
						// becomes "OEBPS/img.png", and that becomes the archive entry name.
						if (!TextUtils.isEmpty(realImagePath)
								&& !realImagePath.endsWith(".epub")
								&& !realImagePath.endsWith(".chm"))
						{
							String imageDir = resolveBasePath(noteImage,
									realImagePath);
							int startPos = imageDir.length();
							int endPos = noteImage
									.lastIndexOf(File.separator);
							if (!imageDir.endsWith(File.separator))
							{
								// Without a trailing separator on the base, skip the separator
								// that follows it in noteImage.
								startPos++;
							}
							if (endPos + 1 > startPos)
							{
								String filePath = String.valueOf(noteImage.substring(
										startPos, endPos + 1));
								realImage = String.valueOf(filePath) + realImage;
							}
							extend = realImage;
						}
						else
						{
							// For epub, chm or no book path, realImage is cleared and only extend
							// is resolved.
							extend = realImage;
							realImage = null;
						}
						// each leading "../" moves one directory up
						while (extend != null && extend.startsWith("../"))
						{
							// For example, base "/a/b/c" with "../../img.png" resolves to
							// "/a/img.png". A base ending in "/" loses only that slash on the
							// first pass.
							imageDirPath = imageDirPath.substring(0,
									imageDirPath.lastIndexOf("/"));
							extend = extend.substring(extend.indexOf("/") + 1,
									extend.length());
						}
						if (imageDirPath.endsWith(File.separator))
						{
							newFilePath = String.valueOf(imageDirPath) + extend;
						}
						else
						{
							newFilePath = String.valueOf(imageDirPath) + File.separator
									+ extend;
						}
					}
					else
					{
						newFilePath = realImage;
						realImage = null;
					}
					Logger.debug(newFilePath);
					File localImage = new File(newFilePath);
					if (!localImage.exists() && !TextUtils.isEmpty(realImagePath))
					{
						if (realImagePath.endsWith(".epub"))
						{
							// If startExtract reports a match, the file is polled up to 300 times
							// every 100 ms, about 30 seconds, before giving up. Otherwise a direct
							// extract is attempted.
							boolean find = EpubCache.get(realImagePath).startExtract(
									newFilePath);
							if (find)
							{
								try
								{
									int tryTime = 0;
									while (!localImage.exists() && tryTime < 300)
									{
										Thread.sleep(100L);
										tryTime++;
									}
								}
								catch (Throwable t)
								{
									Logger.error(t);
								}
							}
							else
							{
								boolean newImgPath = EpubCache.get(realImagePath).extract(
										newFilePath);
								if (newImgPath)
								{
									localImage = new File(newFilePath);
								}
							}
						}
						else if (realImagePath.endsWith(".chm"))
						{
							try
							{
								// Extracts every chm entry with an extension listed in
								// fileEndingImage. The exists check below then decides whether the
								// file turned up.
								String[] sizes = ApplicationInit.appContext.getResources().getStringArray(
										R.array.fileEndingImage);
								ChmReader.get(realImagePath).extractFiles(sizes);
							}
							catch (Exception e)
							{
								Logger.error(e);
							}
						}
						else
						{
							// Opens a new reader only when the requested book differs from the
							// cached one.
							if (archiveReader == null || !realImagePath.equals(archivePath))
							{
								archiveReader = CompressFileFactory.create(realImagePath);
								archivePath = realImagePath;
							}
							// realImage holds the entry path inside the archive, or null
							archiveReader.extract(realImage, false);
						}
					}
					if (localImage.exists())
					{
						inStream = new FileInputStream(localImage);
					}
					else
					{
						inStream = SettingManager.getInstance().getDefaultImageStream();
					}
				}
			}
			catch (Exception e)
			{
				inStream = SettingManager.getInstance().getDefaultImageStream();
				Logger.error(e);
			}
		}
		else
		{
			inStream = null;
		}
		BitmapDrawable drawable = null;
		try
		{
			// The stream is closed in finally whether or not decoding succeeds.
			drawable = new BitmapDrawable(inStream);
		}
		catch (Exception e)
		{
			Logger.error(e);
		}
		finally
		{
			if (inStream != null)
			{
				try
				{
					inStream.close();
				}
				catch (Exception e)
				{
					Logger.warn(e);
				}
			}
		}
		// A failed or empty decode retries with the default image from the settings cached at
		// class load.
		if (drawable == null || drawable.getBitmap() == null)
		{
			try
			{
				InputStream is = settings.getDefaultImageStream();
				try
				{
					drawable = new BitmapDrawable(is);
				}
				finally
				{
					DisplayUtil.closeQuietly(is);
				}
			}
			catch (Exception e)
			{
				Logger.error(e);
			}
		}
		drawable.setTargetDensity(density);
		return drawable.getBitmap();
	}

	/**
	 * Gives the directory that image references resolve against. For .zip or .rar books it is the
	 * temp directory. For epub, chm or an empty book path it is imagePath up to its last
	 * separator, for example "/b/OEBPS/ch1.html" gives "/b/OEBPS". Other book types, an empty
	 * imagePath, or a path with no separator return imagePath unchanged.
	 */
	public static String resolveBasePath(String imagePath, String bookPath) {
		String ret = imagePath;
		if (!TextUtils.isEmpty(imagePath))
		{
			if (!TextUtils.isEmpty(bookPath)
					&& (!bookPath.endsWith(".epub") && !bookPath
							.endsWith(".chm")))
			{
				if (bookPath.endsWith(".zip"))
				{
					ret = StoragePaths.getPath("temp/");
				}
				else if (bookPath.endsWith(".rar"))
				{
					ret = StoragePaths.getPath("temp/");
				}
			}
			else
			{
				int indexOfSymbol = imagePath
						.lastIndexOf(File.separator);
				if (indexOfSymbol >= 0)
				{
					ret = imagePath.substring(0, indexOfSymbol);
				}
			}
		}
		return ret;
	}

	/**
	 * 取得res下的图片大小
	 */
	public static ScreenSize getResourceSize(int id)
	{
		// Id 0 gives 0×0 without touching resources.
		ScreenSize size = new ScreenSize(0, 0);
		if (id != 0)
		{
			Resources r = ApplicationInit.appContext.getResources();
			Drawable d = r.getDrawable(id);
			size = new ScreenSize(d.getIntrinsicWidth(), d.getIntrinsicHeight());
		}
		return size;
	}

	public static ScreenSize getImageSize(String path)
	{
		ScreenSize size = new ScreenSize(0, 0);
		// Reads only the header through inJustDecodeBounds, so no pixels are allocated. A missing
		// file gives 0×0.
		if (!TextUtils.isEmpty(path) && new File(path).exists())
		{
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, o);
			size = new ScreenSize(o.outWidth, o.outHeight);
		}
		return size;
	}

	public static Drawable toDrawable(Bitmap bitmap)
	{
		return bitmap == null ? null : new BitmapDrawable(bitmap);
	}

	public static Bitmap toBitmap(Drawable d)
	{
		// Only a BitmapDrawable yields a bitmap. Any other drawable gives null.
		return (d == null 
				|| !(d instanceof BitmapDrawable)) ? null
				: ((BitmapDrawable) d).getBitmap();
	}

	/**
	 * 转成bytes
	 */
	public static byte[] toPngBytes(Bitmap bitmap)
	{
		byte bytes[] = null;
		if (bitmap != null)
		{
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			try
			{
				// PNG is lossless, so the quality value 100 has no effect. The result is null for
				// a null bitmap or a failed compress.
				bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, bao);
				bao.flush();
				bytes = bao.toByteArray();
			}
			catch (Exception e)
			{
				Logger.error(e);
			}
			finally
			{
				try
				{
					bao.close();
				}
				catch (Exception e2)
				{
					Logger.warn(e2);
				}
			}
		}
		return bytes;
	}

	/**
	 * 转成bitmap
	 */
	public static Bitmap getStateBitmap(StateListDrawable stateListDrawable,
			int[] enableState, int[] disableState)
	{
		Drawable d = null;
		if (stateListDrawable != null)
		{
			// Tries the enabled state first, then the disabled state if nothing matched. When both
			// are given and neither matches, or neither is given, the empty state set is the last
			// resort.
			if (enableState != null && disableState != null)
			{
				stateListDrawable.setState(enableState);
				d = stateListDrawable.getCurrent();
				if (d == null)
				{
					stateListDrawable.setState(disableState);
					d = stateListDrawable.getCurrent();
				}
			}
			else if (enableState != null && disableState == null)
			{
				stateListDrawable.setState(enableState);
				d = stateListDrawable.getCurrent();
			}
			else if (enableState == null && disableState != null)
			{
				stateListDrawable.setState(disableState);
				d = stateListDrawable.getCurrent();
			}
			if (d == null)
			{
				stateListDrawable.setState(new int[0]);
				d = stateListDrawable.getCurrent();
			}
		}
		return toBitmap(d);
	}

	public static void clearCallbacks(Drawable d)
	{
		if (d != null)
		{
			// Recurses into layers so that only leaf drawables have their callback detached.
			if (d instanceof LayerDrawable)
			{
				LayerDrawable layerDrawable = (LayerDrawable) d;
				int number = layerDrawable.getNumberOfLayers();
				for (int i = 0; i < number; i++)
				{
					Drawable layerDrawable1 = layerDrawable.getDrawable(i);
					clearCallbacks(layerDrawable1);
				}
			}
			else
			{
				d.setCallback(null);
			}
		}
	}

	/**
	 * 回收向导的背景
	 */
	public static void recycleWizardDrawable()
	{
		Resources res = ApplicationInit.appContext.getResources();
		recycleDrawable(res.getDrawable(R.drawable.wizard_turn_page));
	}

	public static void recycleDrawable(Drawable d)
	{
		if (d != null)
		{
			// Walks nested layers. Each leaf loses its callback, and a BitmapDrawable's bitmap is
			// recycled and counted only if it was not already recycled.
			if (d instanceof LayerDrawable)
			{
				LayerDrawable layerDrawable = (LayerDrawable) d;
				int number = layerDrawable.getNumberOfLayers();
				for (int i = 0; i < number; i++)
				{
					Drawable layerDrawable1 = layerDrawable.getDrawable(i);
					recycleDrawable(layerDrawable1);
				}
			}
			else
			{
				if (d instanceof StateListDrawable)
				{
					d.setCallback(null);
				}
				else if (d instanceof BitmapDrawable)
				{
					d.setCallback(null);
					Bitmap bitmap = toBitmap(d);
					if (bitmap != null && !bitmap.isRecycled())
					{
						bitmap.recycle();
						BitmapOperationCounter.getInstance().increment();
					}
				}
				else
				{
					d.setCallback(null);
				}
			}
		}
	}

	public static void recycleBitmap(Bitmap bitmap)
	{
		// The counter is bumped only when a recycle really happens, so repeated calls on the same
		// bitmap count once.
		if (bitmap != null && !bitmap.isRecycled())
		{
			bitmap.recycle();
			BitmapOperationCounter.getInstance().increment();
		}
	}

	public static BitmapDrawable createDrawable(Bitmap bitmap)
	{
		BitmapDrawable drawable = null;
		if (bitmap != null && !bitmap.isRecycled())
		{
			drawable = new BitmapDrawable(bitmap);
			// The target density is read from SettingManager at call time, not from the cached
			// field.
			drawable.setTargetDensity(SettingManager.getInstance().getDensity());
		}
		return drawable;
	}

	public static boolean isBitmapRecycled(Drawable d)
	{
		Bitmap bitmap = toBitmap(d);
		// A drawable with no bitmap counts as not recycled here, while isDrawableUnusable treats
		// it as unusable.
		return bitmap == null ? false : bitmap.isRecycled();
	}

	/**
	 * 判断bitmap归零?
	 */
	public static boolean isBitmapUnusable(Bitmap bitmap)
	{
		return bitmap == null || bitmap.isRecycled();
	}

	/**
	 * 判断drawable归零?
	 */
	public static boolean isDrawableUnusable(Drawable d)
	{
		return isBitmapUnusable(toBitmap(d));
	}

	public static Drawable createIconDrawable(ReaderSettings settings)
	{
		Drawable icon = null;
		if (settings != null)
		{
			// scaleIndent carries the style's colour number; its text and page colours paint the icon.
			ColorSetting colors = ColorSetting.getByIndex(settings.getScaleIndent());
			int fontColor = colors.textColor;
			int bgColor = colors.backgroundColor;
			int mode = settings.getMode();
			// In mode 1, the asset at the font path is loaded as the icon background, and
			// createEditIcon falls back to a plain colour if it is missing or recycled.
			if (mode == 1)
			{
				String fontPath = settings.getFontPath();
				icon = loadCoverDrawable(fontPath);
			}
			icon = createEditIcon(fontColor, bgColor, icon);
		}
		return icon;
	}

	public static Drawable createEditIcon(int fontColor, int bgColor, Drawable bgDrawable)
	{
		float dip = 65;
		Resources resources = ApplicationInit.appContext.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, dm);
		Bitmap bm = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
		bm.eraseColor(0);
		Canvas canvas = new Canvas(bm);
		if (bgDrawable == null || isBitmapRecycled(bgDrawable))
		{
			canvas.drawColor(bgColor);
		}
		else
		{
			bgDrawable.setBounds(0, 0, size, size);
			bgDrawable.draw(canvas);
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(fontColor);
		float iconWidthDip = 10;
		float iconHeightDip = 36;
		int iconWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				iconWidthDip, dm);
		int iconHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				iconHeightDip, dm);
		paint.setStrokeWidth(iconWidth);
		float middleX = size / 2f;
		float middleY = size * 0.35f;
		canvas.drawLine(middleX, middleY - iconHeight / 2f, middleX, middleY + iconHeight / 2f,
				paint);
		canvas.drawLine(middleX - iconHeight / 2f, middleY, middleX + iconHeight / 2f, middleY,
				paint);
		float textSizeDip = 14;
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeDip, dm);
		paint.setTextSize(textSize);
		String text = ApplicationInit.appContext.getString(R.string.edit_long_click);
		float startX = middleX - paint.measureText(text) / 2f;
		float startY = size * 0.7f + textSize;
		canvas.drawText(text, startX, startY, paint);
		Drawable icon = toDrawable(bm);
		return icon;
	}

	public static Drawable loadCoverDrawable(String filePath)
	{
		Drawable topDrawable = null;
		try
		{
			if (!TextUtils.isEmpty(filePath))
			{
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// The asset is decoded at half width and height. Any exception, an empty path or a
				// null decode gives default_cover.
				opt.inSampleSize = 2;
				Rect rect = new Rect();
				InputStream assetStream = ApplicationInit.appContext.getAssets().open(filePath);
				try
				{
					Bitmap compressed = BitmapFactory.decodeStream(assetStream,
							rect, opt);
					topDrawable = toDrawable(compressed);
				}
				finally
				{
					DisplayUtil.closeQuietly(assetStream);
				}
			}
		}
		catch (Exception e)
		{
			topDrawable = ApplicationInit.appContext.getResources().getDrawable(R.drawable.default_cover);
		}
		if (topDrawable == null)
		{
			topDrawable = ApplicationInit.appContext.getResources().getDrawable(R.drawable.default_cover);
		}
		return topDrawable;
	}

	public static Bitmap createRoundedBitmap(Bitmap bitmap, int pixel, int length)
	{
		Bitmap output = null;
		try
		{
			if (!isBitmapUnusable(bitmap))
			{
				// The output is pixel × length. The source is copied unscaled from its own
				// top-left region of that size, so a larger source is cropped.
				output = Bitmap.createBitmap(pixel, length, Bitmap.Config.ARGB_8888);
				Paint paint = new Paint();
				paint.setAntiAlias(true);
				paint.setColor(0xff424242);
				final Rect rect = new Rect(0, 0, pixel, length);
				final RectF rectF = new RectF(rect);
				// The radius is half the shorter side in integer division, so the shorter sides
				// become fully round. For example, 100×60 gives 30.
				float roundPx = length > pixel ? pixel / 2 : length / 2;
				Canvas canvas = new Canvas(output);
				canvas.drawARGB(0, 0, 0, 0);
				canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
				// SRC_IN keeps source pixels only where the rounded rectangle was painted, and
				// clears the corners.
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(bitmap, rect, rect, paint);
				canvas.save();
			}
		}
		catch (Exception e)
		{
			Logger.error(e);
		}
		return output;
	}

	public static Bitmap roundCornersDefault(Bitmap bitmap)
	{
		// The default corner radius is 7 dp, converted to pixels.
		Bitmap output = roundCorners(bitmap, com.qd.smreader.util.DisplayUtil.dipToPx(7f));
		return output;
	}

	public static Bitmap roundCorners(Bitmap bitmap, int corners)
	{
		Bitmap output = null;
		try
		{
			if (!isBitmapUnusable(bitmap))
			{
				int pixel = bitmap.getWidth();
				int length = bitmap.getHeight();
				// Keeps the input size, with the radius given in pixels. The result is null for a
				// null or recycled input.
				output = Bitmap.createBitmap(pixel, length, Bitmap.Config.ARGB_8888);
				Paint paint = new Paint();
				paint.setAntiAlias(true);
				paint.setColor(0xff424242);
				final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
				final RectF rectF = new RectF(rect);
				float roundPx = corners;
				Canvas canvas = new Canvas(output);
				canvas.drawARGB(0, 0, 0, 0);
				canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(bitmap, rect, rect, paint);
				canvas.save();
			}
		}
		catch (Exception e)
		{
			Logger.error(e);
		}
		return output;
	}

	public static Bitmap composeBitmaps(Bitmap target, Bitmap overlay, int bitmapWidth,
			int bitmapHeight)
	{
		Bitmap bitmap = null;
		if (target != null)
		{
			int targetWidth = target.getWidth();
			int targetHeight = target.getHeight();
			int comingWidth = overlay.getWidth();
			int comingHeight = overlay.getHeight();
			bitmap = Bitmap.createBitmap(
					bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// A target smaller than the canvas is centred, otherwise it is drawn at the edge. The
			// overlay always sits at the bottom-right corner. For example, on a 200×300 canvas a
			// 100×100 target goes to (50,100) and a 40×40 overlay to (160,260).
			int left = bitmapWidth > targetWidth ? (bitmapWidth - targetWidth) / 2
					: 0;
			int top = bitmapHeight > targetHeight ? (bitmapHeight - targetHeight) / 2
					: 0;
			canvas.drawBitmap(target, left, top, null);
			int left2 = bitmapWidth - comingWidth;
			int top2 = bitmapHeight - comingHeight;
			canvas.drawBitmap(overlay, left2, top2, null);
			canvas.save(31);
			canvas.restore();
		}
		return bitmap;
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight)
	{
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// The axes scale independently, so aspect ratio is not kept. For example, 200×100 to
		// 100×100 scales by 0.5 and 1.0.
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		return resizeBmp;
	}

	public static Bitmap decodeBitmap(String file)
	{
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// Decodes at full size with no subsampling. decodeFile gives null when the file cannot be
		// decoded.
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opt.inJustDecodeBounds = false;
		opt.inSampleSize = 1;
		WeakReference<Bitmap> weak = new WeakReference<Bitmap>(BitmapFactory.decodeFile(file, opt));
		return weak.get();
	}

	/**
	 * 将一个view转换成一个bitmap
	 */
	public static Bitmap captureView(View view)
	{
		Bitmap bitmap = null;
		if (view != null)
		{
			// Uses the view's current size, so the view must already be laid out with a non-zero
			// size, because createBitmap rejects zero dimensions.
			bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			view.draw(canvas);
		}
		return bitmap;
	}

	/**
	 * Runs when the class is first used. Padding and density keep those values, and later changes
	 * in settings are not picked up here.
	 */
	static
	{
		settings = SettingManager.getInstance();
		padding = settings.getPadding();
		density = SettingManager.getDensity();
	}
}
