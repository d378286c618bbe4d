/*
 * Renders a ranking list. For a RANK_LIST FormEntity, each StyleForm18 item becomes a row in a
 * fresh vertical container. The first position uses a larger top layout with a cover and a read
 * button, and the others use a compact layout. A single StyleForm entity instead becomes one row
 * for the bundle's data_index. Rows show rank badges when hasSort is set, with distinct drawables
 * for the top three positions. findViewAt walks the nested rows to the deepest view under a point.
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
import com.qd.netprotocol.FormEntity.StyleForm;
import com.qd.netprotocol.FormEntity.StyleForm18;
import com.qd.netprotocol.NdDataConst;
import com.qd.netprotocol.NdDataConst.FormStyle;
import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.zone.style.view.FormView;
import com.qd.smreader.zone.style.view.StyleBookCoverView;

public class StyleRankListFormView extends FormView {

    /**
     * Rebuilt on each FormEntity load. findViewAt searches from it.
     */
    private LinearLayout listContainer;

    public StyleRankListFormView(Context context) {
        super(context);
    }

    public StyleRankListFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Enum<?> getFormStyle() {
        return NdDataConst.FormStyle.RANK_LIST;
    }

    /**
     * The point is shifted into each found child's coordinates before searching deeper. For
     * example, (120, 300) over a row at top 250 continues as (120, 50). The loop ends at a view
     * that is not a group, or at null.
     */
    @Override
    public final View findViewAt(int x, int y) {
        View view = findChildAt(listContainer, x, y);
        while (view != null && view instanceof ViewGroup) {
            x -= view.getLeft();
            y -= view.getTop();
            view = findChildAt(view, x, y);
        }
        return view;
    }

    @Override
    public final <E> void onLoadData(final E entity, final Bundle bundle) {
        LinearLayout layout = null;
        super.onLoadData(entity, bundle);
        if (entity != null) {
            if (entity instanceof FormEntity) {
                FormEntity formEntity = (FormEntity) entity;
                //新建容器
                listContainer = null;
                if (listContainer == null) {
                    listContainer = new LinearLayout(getContext());
                    listContainer.setOrientation(LinearLayout.VERTICAL);
                }
                // A wrong style, or a null or empty item list, leaves an empty container as
                // content.
                if (formEntity != null && formEntity.style == FormStyle.RANK_LIST
                        && formEntity.dataItemList != null && !formEntity.dataItemList.isEmpty()) {
                    int size = formEntity.dataItemList.size();
                    for (int i = 0; i < size; i++) {
                        StyleForm mStyleForm = formEntity.dataItemList.get(i);
                        if (mStyleForm != null && mStyleForm instanceof StyleForm18) {
                            // The list position is passed as the index, so item 0 gets the top
                            // layout. Skipped non-StyleForm18 items still consume a rank number.
                            View view = createRankItem((StyleForm18) mStyleForm, i);
                            if (listContainer != null && view != null) {
                                listContainer.addView(view,
                                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT));
                            }
                        }
                    }

                }
                layout = listContainer;
            } else if (entity instanceof StyleForm) {
                // A single StyleForm entity must be a StyleForm18, and the bundle must be
                // non-null. The row built for data_index becomes the content.
                StyleForm18 oldForm = (StyleForm18) entity;
                int dataIndex = bundle.getInt("data_index");
                if (oldForm != null) {
                    // Index 0 produces the top-style row. The cast requires the inflated row root
                    // to be a LinearLayout.
                    layout = (LinearLayout) createRankItem(oldForm, dataIndex);
                }
            }
        }
        setContentView(layout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Empty override: the base onRefreshData is not called, and no pagination is set up.
     */
    @Override
    public final <E> void onRefreshData(E entity, Bundle bundle) {
    }

    /**
     * Builds one row: the layout and the use of the right-side fields depend on whether index is
     * 0. Rank, title, introduction and the whole-row click are then applied to either layout.
     */
    private View createRankItem(StyleForm18 styleForm, int index) {
        View view = null;
        if (styleForm != null) {
            //区分第一个和其他 来确定不同的样式
            if (index == 0) {
                view = View.inflate(getContext(), R.layout.style_rank_list_topone, null);
                String headURL = styleForm.img;
                if (view != null) {
                    StyleBookCoverView cover = (StyleBookCoverView) view.findViewById(R.id.cover);
                    cover.setImageUrl(headURL);
                    cover.setIsNeedImageSelector(false);
                }
                String rightInfo = styleForm.rightInfo;
                String rightHref = styleForm.rightHref;
                if (view != null) {
                    TextView toRead = (TextView) view.findViewById(R.id.toread);
                    // The read button is shown only when rightInfo has text, and is clickable only
                    // when rightHref is also set.
                    if (toRead != null && !TextUtils.isEmpty(rightInfo)) {
                        toRead.setHtmlText(rightInfo);
                        toRead.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(rightHref)) {
                            toRead.setOnClickListener(new StyleRankListItemClickListener(this, rightHref, toRead));
                        }
                    }
                }
                // The top row shows subTitle in the category slot without a link. Other rows show
                // rightInfo there, linked to rightHref.
                bindCate(view, styleForm.subTitle, null);
            } else {
                view = View.inflate(getContext(), R.layout.style_rank_list_other, null);
                bindCate(view, styleForm.rightInfo, styleForm.rightHref);
            }

            if (view != null && styleForm.hasSort) {
                TextView sort = (TextView) view.findViewById(R.id.sort);
                if (sort != null) {
                    // The badge shows index + 1. For example, index 0 shows "1" with icon_sort_1,
                    // and index 3 shows "4" with the gray icon.
                    sort.setText((index + 1) + "");
                    sort.setVisibility(View.VISIBLE);
                    if (index == 0) {
                        sort.setBackgroundResource(R.drawable.icon_sort_1);
                    } else if (index == 1) {
                        sort.setBackgroundResource(R.drawable.icon_sort_2);
                    } else if (index == 2) {
                        sort.setBackgroundResource(R.drawable.icon_sort_3);
                    } else {
                        sort.setBackgroundResource(R.drawable.icon_sort_gray);
                    }
                }
            }
            String title = styleForm.title;
            if (view != null) {
                //标题
                TextView textView = (TextView) view.findViewById(R.id.title);
                if (textView != null) {
                    // The title is set even when null or empty, unlike the category and read
                    // button, which are skipped when empty.
                    textView.setText(title);
                }
            }
            String desc = styleForm.introduce;
            if (view != null) {
                TextView textView = (TextView) view.findViewById(R.id.introduce);
                if (textView != null) {
                    textView.setHtmlText(desc);
                }
            }
            bindClick(view, FormStyle.RANK_LIST, styleForm);
        }
        return view;
    }

    /**
     * Shows cate as HTML only when non-empty. A link is bound only when url is also non-empty.
     * When cate is non-empty, the layout must contain the cate view.
     */
    private void bindCate(View view, String cate, String url) {
        if (view != null) {
            TextView textView = (TextView) view.findViewById(R.id.cate);
            if (!TextUtils.isEmpty(cate)) {
                textView.setHtmlText(cate);
                textView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(url)) {
                    textView.setOnClickListener(new StyleRankListClickListener(this, url, textView));
                }
            }
        }
    }

}
