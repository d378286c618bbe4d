/*
 * Renders search suggestion rows: a blank spacer, word rows of type 1 or 2 with an icon and the
 * current keyword highlighted, or a centered green type 3 row. setKeyword and setItems supply the
 * data. The keyword picks the icon for type 1 rows and decides whether matches are highlighted, so
 * it must be set before the list is refreshed. Each row is a FrameLayout built once with a text
 * child and a divider and re-bound on reuse; its tag carries the bound SearchItem, or null for a
 * spacer.
 */
package com.qd.smreader.zone.search;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.multipletheme.colorUi.util.ThemeHelper;
import com.qd.smreader.multipletheme.colorUi.ThemeAware;
import com.qd.smreader.multipletheme.colorUi.widget.ColorTextView;
import com.qd.smreader.multipletheme.colorUi.widget.ColorView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreaderlib.util.Logger;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SearchSuggestAdapter extends BaseAdapter
{
    private Activity activity;
    private ArrayList<SearchItem> items;
    /**
     * Current search text; null or empty means no highlighting and the history icon on type 1
     * rows.
     */
    private String keyword;

    public SearchSuggestAdapter(Activity activity)
    {
        this.activity = activity;
    }

    public String getKeyword()
    {
        return keyword;
    }

    public void setKeyword(String keyword)
    {
        this.keyword = keyword;
    }

    public void setItems(ArrayList<SearchItem> items)
    {
        this.items = items;
    }

    //
    // Adapter supporting
    //
    @Override
    public int getCount()
    {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        FrameLayout layout = null;
        // A row is built only when nothing is recycled; a recycled convertView is cast directly,
        // so it must be a row made here.
        if (convertView == null)
        {
            layout = new FrameLayout(activity);
            // 15.5 dp of side padding; the text child is 43 dp tall.
            final int border = DisplayUtil.dipToPx(15.5f);
            layout.setPadding(border, 0, border, 0);
            {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtil
                        .dipToPx(43.0f));

                ColorTextView text = new ColorTextView(activity);
                // The fixed ids 1000 and 1001 let the binding code below find the text and the
                // divider in recycled rows.
                text.setId(1000);
                text.setGravity(Gravity.CENTER_VERTICAL);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.5f);
                text.setSingleLine();
                text.setEllipsize(TextUtils.TruncateAt.END);
                ThemeHelper.applyBackground((ThemeAware) text, activity.getTheme(), R.attr.bg_other_style_item_selector_attrs);

                layout.addView(text, params);
            }

            {
                // A divider one px_1 dimension high, drawn at the top of the row because
                // FrameLayout children default to top gravity.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) activity
                        .getResources().getDimension(R.dimen.px_1));

                ColorView line = new ColorView(activity);
                line.setId(1001);
                line.setBackgroundColor(activity.getTheme(), R.attr.line_color_attrs);

                layout.addView(line, params);
            }
        }
        else
        {
            layout = (FrameLayout) convertView;
        }

        // The first row hides its divider so no line appears above the list.
        layout.findViewById(1001).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        TextView text = (TextView) layout.findViewById(1000);
        SearchItem item = items.get(position);
        switch (item.type)
        {
            // Spacer rows clear the icon and text left over from a recycled row, and the null tag
            // marks them as carrying no item.
            case 0: // padding item
                text.setCompoundDrawables(null, null, null, null);
                text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                text.setText("");
                layout.setTag(null);
                break;

            case 1: // history item
            case 2:
                int iconId = 0;
                if (item.type == 1)
                {
                    // Type 1 shows the history icon while no keyword is typed and the other icon
                    // once one is; type 2 always uses the latter.
                    iconId = TextUtils.isEmpty(keyword) ? R.drawable.search_history_selector : R.drawable.search_penel_in;
                }
                else if (item.type == 2)
                {
                    iconId = R.drawable.search_penel_in;
                }

                if (iconId != 0)
                {
                    text.setCompoundDrawablesWithIntrinsicBounds(ApplicationInit.appContext.getResources().getDrawable(iconId), null, null,
                            null);
                    // 10 dp converted to pixels and rounded by adding 0.5 before truncation, e.g.
                    // 27.5 px becomes 28.
                    text.setCompoundDrawablePadding((int) (0.5 + DisplayUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f)));
                    text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    if (!TextUtils.isEmpty(keyword))
                    {
                        SpannableString ss = new SpannableString(item.text);
                        try
                        {
                            // Pattern.quote makes the keyword match literally, so characters like
                            // '.' or '(' are not regex syntax, and matching is case-sensitive.
                            // Every occurrence gets a green span and a fake-bold span; for
                            // example, keyword "ab" in "abcab" marks 0–2 and 3–5.
                            Pattern pattern = Pattern.compile(Pattern.quote(keyword));
                            Matcher matcher = pattern.matcher(ss);
                            while (matcher.find())
                            {
                                ss.setSpan(new ForegroundColorSpan(ApplicationInit.appContext.getResources().getColor(R.color.common_green)),
                                        matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ss.setSpan(new CharacterStyle()
                                {
                                    @Override
                                    public void updateDrawState(TextPaint paint)
                                    {
                                        paint.setFakeBoldText(true);
                                    }
                                }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        catch (Exception e)
                        {
                            // On failure the spans already set are kept and the text is still
                            // shown.
                            Logger.log("$$$ Pattern throw Exception");
                        }
                        text.setText(ss);
                    }
                    else
                    {
                        text.setText(item.text);
                    }
                    // The base color comes from the theme, and the green spans override it only
                    // over the matches; this also resets a green color left by a recycled type 3
                    // row.
                    ThemeHelper.applyTextColor(text, activity.getTheme(), R.attr.uniform_dark_gray_attrs);
                }
                layout.setTag(item);
                break;

            // Type 3 is a centered row in a fixed green color with no icon, and its tag still
            // carries the item.
            case 3:
                text.setCompoundDrawables(null, null, null, null);
                text.setGravity(Gravity.CENTER);
                text.setText(item.text);
                text.setTextColor(ApplicationInit.appContext.getResources().getColor(R.color.common_green));
                layout.setTag(item);
                break;
        }

        return layout;
    }
}
