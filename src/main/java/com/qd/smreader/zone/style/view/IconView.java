/*
 * Shows a text string of the form prefix<img src="url">suffix as a left label, a network image and
 * a right label in one horizontal row. setIcon splits the string and hides each missing part, or
 * the whole view when the text is empty. The setters restyle labels that were already created, and
 * setColorFilter refilters all three children through SkinManager.
 */
package com.qd.smreader.zone.style.view;

import android.content.Context;
import android.graphics.ColorFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.viewconfig.ColorFilterTarget;
import com.qd.smreader.util.viewconfig.SkinManager;

/**
 * 专用于显示两边Label中间Icon的View
 */
public class IconView extends LinearLayout implements ColorFilterTarget
{
	private ImageView	iconImage;

	private TextView topLabel;
	private TextView	bottomLabel;

	/**
	 * Left-label color; labelColor is the right-label color.
	 */
	private int			defaultLabelColor	= getResources().getColor(R.color.uniform_light_gray);
	private int			labelColor			= defaultLabelColor;
	private int			topLabelSize			= 15;
	private int			bottomLabelSize			= 15;

	public IconView(final Context context)
	{
		this(context, null);
	}

	@SuppressWarnings("deprecation")
	public IconView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		{
			// Creation order fixes the left-to-right order: prefix label, image, suffix label.
			topLabel = createLabel(context, topLabelSize, defaultLabelColor);
		}
		{
			final ImageView imageView = new ImageView(context);
			addView(imageView, new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			iconImage = imageView;
		}
		{
			bottomLabel = createLabel(context, bottomLabelSize, labelColor);
		}
	}

	public void setIconShape(final int width, final int height)
	{
	}
	
	public void setIconShapeEx(int width,int height){
		if (iconImage != null)
		{
			// Edits the image's existing params in place. requestLayout makes the new size take
			// effect.
			ViewGroup.LayoutParams layoutParams = iconImage.getLayoutParams();
			if (layoutParams != null)
			{
				layoutParams.height = height;
				layoutParams.width = width;
				iconImage.requestLayout();
			}
		}
	}

	/**
	 * 参数格式：文字前缀&lt;img src=""&gt;文字后缀
	 * 
	 * @param text
	 */
	public void setIcon(final String text)
	{
		final StyleLabel values;
		if (!TextUtils.isEmpty(text))
		{
			values = new StyleLabel();
			final int len = text.length();
			int left;
			// left ends at the first '<', or at len when there is none, in which case the whole
			// text is the prefix.
			for (left = 0; left < len && text.charAt(left) != '<'; left++)
			{
			}
			if (left > 0)
			{
				values.prefix = text.substring(0, left);
			}
			if (left < len)
			{
				int right;
				// right ends at the first '>' after '<', or at len.
				for (right = left; right < len && text.charAt(right) != '>'; right++)
				{
				}
				if (right > left)
				{
					// right指向 '>' 之后, 图片地址取自标签头之后到结尾的三个字符之前
					right++;
					// The body starts 12 characters after '<' and ends 3 before the position just
					// past '>'. For example, '<' at 2 and '>' at 30 give substring(14, 28).
					left += 12;
					values.body = text.substring(left, right - 3);
					if (right < len)
					{
						values.suffix = text.substring(right, len);
					}
				}
			}
		}
		else
		{
			values = null;
		}

		if (values != null)
		{
			setVisibility(VISIBLE);
			final boolean hasTopLabel = !TextUtils.isEmpty(values.prefix);
			if (hasTopLabel)
			{
				topLabel.setText(values.prefix);
				topLabel.setVisibility(VISIBLE);
			}
			else
			{
				topLabel.setVisibility(GONE);
			}

			// The image is shown only for an http or https URL. Other bodies hide it while the
			// labels still show.
			final boolean hasIcon = !TextUtils.isEmpty(values.body) && URLUtil.isNetworkUrl(values.body);
			if (hasIcon)
			{
				// Loads asynchronously into the image view.
				ImageLoader.getInstance().displayImage(values.body, iconImage, DisplayUtil.getDisplayOptions(0));
				iconImage.setVisibility(VISIBLE);
			}
			else
			{
				iconImage.setVisibility(GONE);
			}

			final boolean hasBottomLabel = !TextUtils.isEmpty(values.suffix);
			if (hasBottomLabel)
			{
				bottomLabel.setText(values.suffix);
				bottomLabel.setVisibility(VISIBLE);
			}
			else
			{
				bottomLabel.setVisibility(GONE);
			}
		}
		else
		{
			// Null or empty text hides the whole row.
			setVisibility(GONE);
		}
	}

	public void setLabelColor(final int topLabelColorId, final int bottomLabelColorId)
	{
		// Both values go straight to setTextColor, so they must be color values, not resource ids.
		defaultLabelColor = topLabelColorId;
		labelColor = bottomLabelColorId;
		if (topLabel != null)
		{
			topLabel.setTextColor(defaultLabelColor);
		}
		if (bottomLabel != null)
		{
			bottomLabel.setTextColor(labelColor);
		}
	}

	@Override
	public void setColorFilter(final ColorFilter filter)
	{
		// The filter argument is unused. SkinManager filters each child itself.
		SkinManager.getInstance().applyTextFilter(topLabel, false);
		SkinManager.getInstance().applyImageFilter(iconImage, false);
		SkinManager.getInstance().applyTextFilter(bottomLabel, false);
	}

	public void setLabelTextSize(final int topLabelTextSizeSP, final int bottomLabelTextSizeSP)
	{
		topLabelSize = topLabelTextSizeSP;
		bottomLabelSize = bottomLabelTextSizeSP;
		if (topLabel != null)
		{
			topLabel.setTextSize(topLabelSize);
		}
		if (bottomLabel != null)
		{
			bottomLabel.setTextSize(bottomLabelSize);
		}
	}

	@SuppressWarnings("deprecation")
	private TextView createLabel(final Context context, final int textSizeSP, final int color)
	{
		final TextView tv = new TextView(context);
		tv.setTextColor(color);
		tv.setTextSize(textSizeSP);
		// Each label is appended as created, so call order sets its position.
		addView(tv, new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		return tv;
	}
}
