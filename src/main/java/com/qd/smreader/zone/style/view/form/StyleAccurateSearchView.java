/*
 * Renders accurate-search result entries. A FormEntity with style ACCURATE_SEARCH becomes a
 * vertical container holding one item view per StyleForm32, and a single StyleForm becomes one
 * item view. createItemView inflates the item layout, caches the cover URL by resId, and fills
 * cover, title, author, category, update info and a two-line introduction. The right-hand title
 * text is filled asynchronously by SearchTitleLoadTask. findViewAt walks down from the container
 * to the deepest view under a point.
 */
package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.R;
import com.qd.smreader.bookread.info.BookCoverCache;
import com.qd.smreader.common.view.SmartTextView;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;
import com.qd.smreader.zone.style.StyleHelper;
import com.qd.smreader.zone.style.view.FormView;
import com.qd.smreader.zone.style.view.StyleBookCoverView;

public class StyleAccurateSearchView extends FormView {

    /**
     * resId and currentTitle are overwritten by each createItemView call, so after a list load
     * they hold the values of the last item built.
     */
    private String resId;
    private String currentTitle;
    /**
     * Rebuilt on every FormEntity load and used by findViewAt. Loading a single StyleForm leaves
     * the previous container in place.
     */
    private ColorLinearLayout container = null;

    public StyleAccurateSearchView(Context context) {
        super(context);
    }

    public StyleAccurateSearchView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public final Enum<?> getFormStyle() {
        return NdDataConst.FormStyle.ACCURATE_SEARCH;
    }

    @Override
    public final <E> void onLoadData(E element, Bundle parameter) {
        super.onLoadData(element, parameter);

        View view = null;
        if (element != null) {
            if (element instanceof FormEntity) {
                FormEntity form = (FormEntity) element;
                // Cleared and then recreated on each FormEntity load, so items from an earlier
                // load never carry over.
                container = null;
                if (container == null) {
                    container = new ColorLinearLayout(getContext());
                    container.setOrientation(LinearLayout.VERTICAL);
                }
                // Only ACCURATE_SEARCH forms get items; any other style shows an empty container.
                // Entries that are not StyleForm32 are skipped.
                if (form != null && form.style == NdDataConst.FormStyle.ACCURATE_SEARCH) {// 样式以及有效区域
                    if (form.dataItemList != null && !form.dataItemList.isEmpty()) {
                        final int dataSize = form.dataItemList.size();
                        FormEntity.StyleForm styleForm;
                        for (int i = 0; i < dataSize; i++) {
                            styleForm = form.dataItemList.get(i);
                            if (styleForm != null && styleForm instanceof FormEntity.StyleForm32) {
                                LinearLayout parent = container;
                                View itemView = createItemView((FormEntity.StyleForm32) styleForm);
                                if (parent != null && itemView != null) {
                                    parent.addView(itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                }
                            }
                        }
                    }
                }
                view = container;
            } else if (element instanceof FormEntity.StyleForm) {
                FormEntity.StyleForm32 styleForm = null;
                int dataIndex = parameter.getInt("data_index");
                int dataSize = parameter.getInt("data_size");
                // This cast throws ClassCastException for any StyleForm that is not a StyleForm32.
                // The built item becomes the content.
                styleForm = (FormEntity.StyleForm32) element;
                if (styleForm != null) {
                    view = createItemView(styleForm);
                }
            }
        }
        // view is null when the element is null or is neither a FormEntity nor a StyleForm.
        setContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public final <E> void onRefreshData(E element, Bundle parameter) {

    }

    @Override
    public final void onRefresh() {
        super.onRefresh();
    }

    /**
     * Each step subtracts the child's left and top so that x and y are in that child's
     * coordinates. For example, point (50,30) over a child at left 10 and top 20 becomes (40,10).
     * The walk stops at the first non-ViewGroup view, or returns null if no child is under the
     * point.
     */
    @Override
    public final View findViewAt(int x, int y) {
        View view = findChildAt(container, x, y);
        while (view != null && view instanceof ViewGroup) {
            x -= view.getLeft();
            y -= view.getTop();
            view = findChildAt(view, x, y);
        }
        return view;
    }

    private View createItemView(FormEntity.StyleForm32 styleForm) {
        View view = null;
        if (styleForm != null) {
            view = View.inflate(getContext(), R.layout.style_accurate_search, null);
            // Caches the cover URL by resId before any view is filled.
            BookCoverCache.put(styleForm.resId, styleForm.img);

            String mCoverUrl = styleForm.img;
            if (view != null) {
                StyleBookCoverView book = (StyleBookCoverView) view.findViewById(R.id.cover);
                book.setImageUrl(mCoverUrl);
                book.setIsNeedImageSelector(false);
                // A cover click goes to MockButtonClickListener, while a click elsewhere on the
                // item goes to AccurateSearchClickListener.
                book.setOnClickListener(new MockButtonClickListener(this));
            }
            String title = styleForm.title;
            if (view != null) {
                TextView mTitleTextView = (TextView) view.findViewById(R.id.title);
                if (!TextUtils.isEmpty(title) && mTitleTextView != null) {
                    mTitleTextView.setText(title);
                }
            }
            // A non-empty titleMessage is filled in later by SearchTitleLoadTask; an empty one
            // hides the right-hand title view.
            String mTitleRightMessage = styleForm.titleMessage;
            if (view != null) {
                TextView mTitleRightView = (TextView) view.findViewById(R.id.titleRightView);
                if (!TextUtils.isEmpty(mTitleRightMessage) && mTitleRightView != null) {
                    if (!TextUtils.isEmpty(mTitleRightMessage)) {
                        new SearchTitleLoadTask(this, mTitleRightMessage, mTitleRightView).execute();
                    }
                } else if (TextUtils.isEmpty(mTitleRightMessage) && mTitleRightView != null) {
                    mTitleRightView.setVisibility(View.GONE);
                }
            }
            // setTextById casts and sets text with no null check on the found view, so these ids
            // must exist in the inflated layout.
            setTextById(view, R.id.authorName, styleForm.author);
            setTextById(view, R.id.typename, styleForm.cname);
            setTextById(view, R.id.updateInfo, styleForm.bookOtherInfo);
            String desc = styleForm.introduce;
            if (view != null) {
                SmartTextView mSmartTextView = (SmartTextView) view.findViewById(R.id.introduce);
                // The introduction is shown only when non-empty: it is trimmed, its line breaks
                // are removed, and it is fixed at two lines.
                if (!TextUtils.isEmpty(desc) && mSmartTextView != null) {
                    mSmartTextView.setOriginalText(StyleHelper.trimLineBreaks(desc.trim()));
                    mSmartTextView.setMaxLines(2);
                    mSmartTextView.setLines(2);
                    mSmartTextView.invalidate();
                    mSmartTextView.setVisibility(View.VISIBLE);
                }
            }
            this.resId = styleForm.resId;
            this.currentTitle = styleForm.title;
            view.setOnClickListener(new AccurateSearchClickListener(this, styleForm));
        }
        return view;
    }

    /**
     * Skips when parent is null or id is 0. A null text is passed straight to setText.
     */
    private static void setTextById(View parent, int id, String text) {
        if (parent != null && id != 0) {
            TextView mTextView = (TextView) parent.findViewById(id);
            mTextView.setText(text);
        }
    }
}
