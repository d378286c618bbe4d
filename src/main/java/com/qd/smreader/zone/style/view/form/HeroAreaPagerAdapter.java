/*
 * Pages a list of hero entries, putting a grid of StyleHeroView cells on each page. getCount turns
 * the entry count into pages. instantiateItem builds one vertical page of horizontal lines from
 * the slice of the list that falls on a position. destroyItem hands each hero view in the page to
 * host.removeHolder before dropping the page. Unusable entries become placeholder cells.
 */
package com.qd.smreader.zone.style.view.form;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.R;
import com.qd.smreader.zone.style.view.HeroHintColor;
import com.qd.smreader.zone.style.view.StyleHeroView;

import java.util.ArrayList;

/**
 * Pager adapter that lays out hero area entries as a grid on each page.
 */
final class HeroAreaPagerAdapter extends android.support.v4.view.PagerAdapter {
    final HeroAreaMoreFormView host;

    private int count;
    /**
     * In instantiateItem, columns is the number of lines per page and rows the number of heroes
     * per line.
     */
    private int columns, rows;
    private ArrayList<FormEntity.StyleForm> StyleForms;


    public HeroAreaPagerAdapter(HeroAreaMoreFormView host, int count, int columns, ArrayList<FormEntity.StyleForm> styleForms) {
        this.host = host;
        // A count of zero or less falls back to the list size, or 0 for a null list. Columns of
        // zero or less become 2, and rows is fixed at 2, so columns * rows is never zero below.
        this.count = count <= 0 ? (styleForms != null ? styleForms.size() : 0) : count;
        this.columns = columns > 0 ? columns : 2;
        this.rows = 2;
        this.StyleForms = styleForms;
    }

    // Number of pages.
    @Override
    public int getCount() {
        // Ceiling of count over cells per page. For example, count 7 with 2 columns and 2 rows
        // gives 1 full page plus a remainder of 3, so 2 pages; count 8 gives exactly 2; count 0
        // gives 0.
        int pages = count / (columns * rows);
        return count % (columns * rows) == 0? pages : pages + 1;
    }

    // Whether the page view is the given page object.
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // Item position: none.
    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged the pager rebuilds every
        // page instead of keeping existing ones.
        return -2;
    }

    // Removes a page and releases its hero views.
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only View objects are handled, matching what instantiateItem returns; hero views are
        // released before the page leaves the container.
        if (object != null && object instanceof View) {
            View view = (View) object;
            recycleView(view);
            container.removeView(view);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    // Builds the page at the given position.
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout content = null;
        final int columns = this.columns;
        final int rows = this.rows;
        final ArrayList<FormEntity.StyleForm> StyleForms = this.StyleForms;
        // First list index on this page; for example, position 1 with 2 columns and 2 rows starts
        // at 4.
        int index = position * (columns * rows);
        // A null list or a start index past its end yields no page: nothing is added and null is
        // returned.
        if (StyleForms != null && index < StyleForms.size()) {
            DisplayMetrics displayMetrics = host.getResources().getDisplayMetrics();
            content = new LinearLayout(host.getContext());
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER_VERTICAL);
            // dp values are converted to pixels and rounded by adding 0.5 before the int cast; for
            // example, 13dp at density 2.0 gives 26 px.
            int padding13 = ((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, displayMetrics) + 0.5));
            int padding15 = ((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, displayMetrics) + 0.5));
            content.setPadding(padding13, padding15, padding13, padding15);
            int divHeight = ((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, displayMetrics) + 0.5));
            int divWeight = ((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, displayMetrics) + 0.5));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            hintParams.height = divHeight;
            LinearLayout.LayoutParams heroParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            heroParams.weight = 1;
            LinearLayout.LayoutParams divParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            divParams.width = divWeight;

            final int size = StyleForms.size();
            // Each outer pass adds a 25dp hint spacer and then one horizontal line that shares the
            // page height by weight.
            for (int i = 0; i < columns; i++) {
                boolean isValid = false;
                LinearLayout hintLayout = new LinearLayout(host.getContext());
                content.addView(hintLayout, hintParams);
                LinearLayout line = new LinearLayout(host.getContext());
                line.setOrientation(LinearLayout.HORIZONTAL);
                line.setGravity(Gravity.CENTER_VERTICAL);
                content.addView(line, params);
                for (int j = 0; j < rows; j++) {
                    int idx = index + i * rows + j;
                    StyleHeroView heroView = null;
                    if (idx < size) {
                        isValid = true;
                        FormEntity.StyleForm StyleForm = StyleForms.get(idx);
                        // Only StyleForm10 entries of type HERO_MORE get a real hero view;
                        // anything else, including a null entry, gets the placeholder below.
                        if (StyleForm != null && StyleForm instanceof FormEntity.StyleForm10) {
                            FormEntity.StyleForm10 styleForm = (FormEntity.StyleForm10) StyleForm;
                            if (styleForm != null && styleForm.heroAreaType == NdDataConst.HeroAreaType.HERO_MORE) {
                                heroView = new StyleHeroView(host.getContext());
                                heroView.setStyle(HeroHintColor.fromCode(styleForm.heroStar));
                                heroView.setHint(styleForm.heroStar);
                                heroView.setAvatarUrl(styleForm.img);
                                if (!TextUtils.isEmpty(styleForm.userNameHref)) {
                                    heroView.setOnAvatarClickListener(new HeroAreaUserNameClickListener(host, styleForm));
                                }
                                heroView.setUserAccount(styleForm.userAccount);
                                heroView.setStatInfo(styleForm.statInfo);
                                heroView.setLevel(styleForm.heroLevelImg, 0);
                                HeroAreaMoreFormView.noOp();
                            }
                        }
                    }

                    if (heroView == null) {
                        // Placeholders are visible only when the whole list fits on one page and
                        // the cell is not the first in its line. For example, with 3 entries and
                        // 2x2 cells, index 3 shows the "waiting for you" cell. On a multi-page
                        // list every placeholder is invisible but still keeps its space.
                        boolean showInvisibleMine = (columns * rows >= size) && (idx % rows != 0);
                        heroView = new StyleHeroView(host.getContext());
                        heroView.setStyle(HeroHintColor.NONE);
                        heroView.setUserAccount(host.getResources().getString(R.string.waiting_for_you));
                        heroView.setStatInfo("?");

                        heroView.setVisibility(showInvisibleMine ? View.VISIBLE : View.INVISIBLE);
                    }

                    line.addView(heroView, heroParams);

                    // A 13dp-wide empty spacer separates neighbours, with none after the last cell
                    // in a line.
                    if (j != rows - 1) {
                        LinearLayout div = new LinearLayout(host.getContext());
                        line.addView(div, divParams);
                    }
                }

                // With more than one page, empty lines still keep their space.
                if (!isValid && (columns * rows < size)) {
                    isValid = true;
                }

                // The spacer shows only above visible lines after the first, so the first line
                // sits directly under the top padding.
                hintLayout.setVisibility(isValid && i != 0 ? View.VISIBLE : View.GONE);
                line.setVisibility(isValid ? View.VISIBLE : View.GONE);
            }
        }

        if (content != null) {
            container.addView(content);
        }
        return content;
    }

    /**
     * Walks the view tree depth first and passes each StyleHeroView to host.removeHolder with 128;
     * other leaf views are left alone.
     */
    private void recycleView(View view) {
        if (view != null) {
            if (view instanceof StyleHeroView) {
                host.removeHolder(view, 128);
            } else if (view instanceof ViewGroup) {
                ViewGroup vgParent = (ViewGroup) view;
                int count = vgParent.getChildCount();
                for (int i = 0; i < count; i++) {
                    recycleView(vgParent.getChildAt(i));
                }
            }
        }
    }
}
