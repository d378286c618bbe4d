/*
 * Holds a snapshot of reader settings that load fills from the SettingManager singleton and apply
 * writes back. load copies the font mode with either a path or an index, the colour number (kept
 * in scaleIndent), spacing, paging, theme, font and scheme fields, and the margins and touch
 * points. apply hands only the font name, font choice, colour, touch points and margins to
 * persist. Fields such as scaleEmpty, paragraphDistance and themeName pass through getters and
 * setters, but persist does not store them.
 */
package com.qd.smreader.setting;

import android.graphics.PointF;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.setting.color.ColorSetting;

public final class ReaderSettings
{
  private String backgroundPath;
  private String colorScheme;
  /**
   * The starting value comes from the string resource string_defaule, so
   * ApplicationInit.appContext has to be set before any instance is built.
   */
  private String fontFace = ApplicationInit.appContext.getString(R.string.string_defaule);
  private String fontFamily;
  private int fontIndex;
  private String fontName;
  private String fontPath;
  /**
   * These are two-element defaults. setMargins and setTouchPoints ignore null, so the defaults
   * stay until a non-null array is given.
   */
  private float[] margins = { 0.0F, 0.0F };
  /**
   * A mode of 1 means fontPath is the font source. Any other value (load uses 2) means fontIndex
   * is used.
   */
  private int mode = 1;
  private int paragraphDistance;
  private int pagingMode;
  private int readProgress;
  private int scaleEmpty;
  private int scaleIndent;
  private PointF[] touchPoints = { new PointF(-99999.0F, -99999.0F), new PointF(-99999.0F, -99999.0F) };
  private String themeName;
  private long updateTime;

  /**
   * A null argument does nothing. scaleIndent is passed as the colour number, and the arrays come
   * from the getters as array copies.
   */
  public static void apply(ReaderSettings paramReaderSettings)
  {
    if (paramReaderSettings != null)
      persist(paramReaderSettings.getFontName(), paramReaderSettings.scaleIndent, paramReaderSettings.mode, paramReaderSettings.fontPath, paramReaderSettings.fontIndex, paramReaderSettings.getTouchPoints(), paramReaderSettings.getMargins());
  }

  /**
   * Only one of fontPath and fontIndex is stored, chosen by fontMode. With fontMode 2, for
   * example, the fontPath argument is ignored and setFontIndex gets fontIndex.
   */
  public static void persist(String fontName, int colorIndex, int fontMode, String fontPath, int fontIndex, PointF[] touchPoints, float[] margins)
  {
    SettingManager localSettingManager = SettingManager.getInstance();
    localSettingManager.setFontName(fontName);
    localSettingManager.setFontMode(fontMode);
    if (fontMode == 1)
      localSettingManager.setFontPath(fontPath);
    else
      localSettingManager.setFontIndex(fontIndex);
    // colorIndex is passed both as the index and to look up the ColorSetting.
    localSettingManager.applyColorSetting(colorIndex, ColorSetting.getByIndex(colorIndex));
    localSettingManager.setTouchPoints(touchPoints);
    localSettingManager.setMargins(margins);
  }

  public final String getColorScheme()
  {
    return this.colorScheme;
  }

  public final String getFontFamily()
  {
    return this.fontFamily;
  }

  public final int getFontIndex()
  {
    return this.fontIndex;
  }

  public final String getFontName()
  {
    // Never returns null: a missing name comes back as an empty string.
    if (this.fontName == null)
      return "";
    return this.fontName;
  }

  public final String getFontPath()
  {
    return this.fontPath;
  }

  /**
   * Returns a shallow copy, so replacing elements does not touch the snapshot.
   */
  public final float[] getMargins()
  {
    return this.margins.clone();
  }

  public final int getMode()
  {
    return this.mode;
  }

  public final int getPagingMode()
  {
    return this.pagingMode;
  }

  public final int getParagraphDistance()
  {
    return this.paragraphDistance;
  }

  public final int getReadProgress()
  {
    return this.readProgress;
  }

  public final int getScaleEmpty()
  {
    return this.scaleEmpty;
  }

  public final int getScaleIndent()
  {
    return this.scaleIndent;
  }

  /**
   * Returns a shallow copy of the array. The PointF objects inside are still shared with the
   * snapshot.
   */
  public final PointF[] getTouchPoints()
  {
    return this.touchPoints.clone();
  }

  public final String getThemeName()
  {
    return this.themeName;
  }

  public final long getUpdateTime()
  {
    return this.updateTime;
  }

  public final void setBackgroundPath(String paramString)
  {
    this.backgroundPath = paramString;
  }

  public final void setColorScheme(String paramString)
  {
    this.colorScheme = paramString;
  }

  public final void setFontFace(String paramString)
  {
    this.fontFace = paramString;
  }

  public final void setFontFamily(String paramString)
  {
    this.fontFamily = paramString;
  }

  public final void setFontIndex(int paramInt)
  {
    this.fontIndex = paramInt;
  }

  public final void setFontName(String paramString)
  {
    this.fontName = paramString;
  }

  public final void setFontPath(String paramString)
  {
    this.fontPath = paramString;
  }

  /**
   * Keeps the given array itself rather than a copy. A null argument leaves the current margins in
   * place.
   */
  public final void setMargins(float[] paramArrayOfFloat)
  {
    if (paramArrayOfFloat != null)
      this.margins = paramArrayOfFloat;
  }

  public final void setMode(int paramInt)
  {
    this.mode = paramInt;
  }

  public final void setPagingMode(int paramInt)
  {
    this.pagingMode = paramInt;
  }

  public final void setParagraphDistance(int paramInt)
  {
    this.paragraphDistance = paramInt;
  }

  public final void setReadProgress(int paramInt)
  {
    this.readProgress = paramInt;
  }

  public final void setScaleEmpty(int paramInt)
  {
    this.scaleEmpty = paramInt;
  }

  public final void setScaleIndent(int paramInt)
  {
    this.scaleIndent = paramInt;
  }

  public final void setThemeName(String paramString)
  {
    this.themeName = paramString;
  }

  /**
   * Keeps the given array itself rather than a copy. A null argument leaves the current touch
   * points in place.
   */
  public final void setTouchPoints(PointF[] paramArrayOfPointF)
  {
    if (paramArrayOfPointF != null)
      this.touchPoints = paramArrayOfPointF;
  }

  public final void setUpdateTime(long paramLong)
  {
    this.updateTime = paramLong;
  }

  /**
   * Builds a new instance on each call. Only the path or the index matching the font mode is
   * filled, and the other keeps its field default (null or 0). backgroundPath and updateTime are
   * not loaded.
   */
  public static ReaderSettings load()
  {
    SettingManager localSettingManager = SettingManager.getInstance();
    ReaderSettings localReaderSettings = new ReaderSettings();
    if (localSettingManager.getFontMode() == 1)
    {
      localReaderSettings.mode = 1;
      localReaderSettings.fontPath = localSettingManager.getFontPath();
    }
    else
    {
      localReaderSettings.mode = 2;
      localReaderSettings.fontIndex = localSettingManager.getFontIndex();
    }
    // scaleIndent carries the style's colour number, as apply and the built-in styles use it.
    localReaderSettings.scaleIndent = localSettingManager.getColorIndex();
    localReaderSettings.scaleEmpty = localSettingManager.getScaleEmpty();
    localReaderSettings.paragraphDistance = localSettingManager.getParagraphDistance();
    localReaderSettings.fontFace = localSettingManager.getFontFace();
    localReaderSettings.fontName = localSettingManager.getFontName();
    localReaderSettings.readProgress = localSettingManager.getReadProgress();
    localReaderSettings.pagingMode = localSettingManager.getPagingMode();
    localReaderSettings.themeName = localSettingManager.getThemeName();
    localReaderSettings.fontFamily = localSettingManager.getFontFamily();
    localReaderSettings.colorScheme = localSettingManager.getColorScheme();
    // Using the setters means a null array from SettingManager leaves the default arrays in place.
    localReaderSettings.setMargins(localSettingManager.getMargins());
    localReaderSettings.setTouchPoints(localSettingManager.getTouchPoints());
    return localReaderSettings;
  }
}
