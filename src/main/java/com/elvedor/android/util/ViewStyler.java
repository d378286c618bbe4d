package com.elvedor.android.util;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

/**
 * Applies the host app's colour matrix (its skin, e.g. night mode) to the SDK's dialogs: the
 * backgrounds are filtered and the text colours turned through the matrix.
 */
public class ViewStyler
{
	private static ViewStyler	instance	= null;

	private float[]				colorMatrix	= null;

	public static synchronized ViewStyler getInstance()
	{
		if (instance == null)
		{
			instance = new ViewStyler();
		}
		return instance;
	}

	public void applyColorMatrix(float[] matrix)
	{
		colorMatrix = matrix != null && matrix.length == 20 ? matrix : null;
	}

	private void filterBackground(View view)
	{
		Drawable background = view == null ? null : view.getBackground();
		if (background != null && colorMatrix != null)
		{
			background.mutate().setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(colorMatrix)));
		}
	}

	private void filterText(TextView view)
	{
		if (view == null || colorMatrix == null)
		{
			return;
		}
		int color = view.getCurrentTextColor();
		float[] m = colorMatrix;
		int a = (color >>> 24) & 0xFF, r = (color >> 16) & 0xFF, g = (color >> 8) & 0xFF, b = color & 0xFF;
		int nr = clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]);
		int ng = clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]);
		int nb = clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]);
		int na = clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]);
		view.setTextColor((na << 24) | (nr << 16) | (ng << 8) | nb);
	}

	private static int clamp(float value)
	{
		return Math.max(0, Math.min(255, Math.round(value)));
	}

	/** selected: the view is shown as chosen and keeps its own colours */
	public void applyStyle(TextView view, boolean selected)
	{
		if (!selected)
		{
			filterBackground(view);
			filterText(view);
		}
	}

	public void applyTextStyle(TextView view, boolean selected)
	{
		applyStyle(view, selected);
	}

	public void styleTitle(TextView view, boolean selected)
	{
		applyStyle(view, selected);
	}

	public void applyButtonStyle(TextView view, boolean selected)
	{
		applyStyle(view, selected);
	}

	public void styleButton(TextView view, boolean selected)
	{
		applyStyle(view, selected);
	}

	public void applyLineStyle(View view, boolean selected)
	{
		if (!selected)
		{
			filterBackground(view);
		}
	}

	public void styleDivider(View view, boolean selected)
	{
		applyLineStyle(view, selected);
	}
}
