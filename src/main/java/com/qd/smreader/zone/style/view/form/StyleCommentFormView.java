/*
 * Turns a form entity into a vertical list of comment rows, optionally headed by a caption bar, or
 * turns one style form into a single row. onLoadData uses dataOperation to choose between a full
 * rebuild, adding rows at either end while skipping rows already shown, and trimming rows.
 * createItemView inflates each row, fills it and nests child replies, and the small setters reveal
 * a view only when its data is present. The fields availableWidth, itemWidths, childWidths and
 * frameCommentType are shared with limitUserNameWidth. pageInfo is created when the server total
 * exceeds the loaded items and is handed to the more-listeners in onRefreshData, and findViewAt
 * maps a touch point onto a caption control, a button, a panel or a whole row.
 */
package com.qd.smreader.zone.style.view.form;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;
import com.qd.netprotocol.NdDataConst.ImgType;
import com.qd.smreader.R;
import com.qd.smreader.common.ActionDispatcher;
import com.qd.smreader.common.BitmapUtil;
import com.qd.smreader.common.ScreenSize;
import com.qd.smreader.common.StatusBarUtil;
import com.qd.smreader.common.view.ILinearLayout;
import com.qd.smreader.common.view.PraiseView;
import com.qd.smreader.common.view.QdRatingView;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.common.view.TextViewHelper;
import com.qd.smreader.common.widget.dialog.DialogBuilder;
import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.ndaction.ReadUserDoListener;
import com.qd.smreader.zone.style.ExtendPagination;
import com.qd.smreader.zone.style.StyleHelper;
import com.qd.smreader.zone.style.view.AvatarSize;
import com.qd.smreader.zone.style.view.FormView;
import com.qd.smreader.zone.style.view.ListChangeType;
import com.qd.smreader.zone.style.view.ScrollEdge;
import com.qd.smreader.zone.style.view.StyleAvatarView;
import com.qd.smreader.zone.style.view.StyleBookCoverView;
import com.qd.smreader.zone.style.view.StyleLayout;

public class StyleCommentFormView extends FormView {
    /**
     * Frame types come from the "FrameCommentType" bundle entry. Any other value, including the 0
     * that a missing entry gives, builds no caption, and findViewAt treats 0 the same as COMMENT.
     */
    private static final int COMMENT = 1;
    private static final int RECOMMEND = 2;
    private static final int REVIEW = 3;
    private static final int BOOK_CALL = 4;
    private static final int READ_VOTE = 5;

    /**
     * Overwritten by every createItemView call, so it reflects the most recently built row;
     * findViewAt then checks only the book detail button.
     */
    private boolean commentDetail = false;
    /**
     * Created at most once, when more records exist than were loaded, and reset by clearHolders so
     * the next load starts a fresh pagination.
     */
    private ExtendPagination pageInfo;
    /**
     * Reset at the start of each createItemView, so it only ever points into the most recently
     * built row.
     */
    private TextView bookDetailView;

    /**
     * Package-visible because the static limitUserNameWidth reads it through the form view passed
     * in.
     */
    int frameCommentType;

    ReadUserDoListener actionListener = new CommentReadUserCallback(this);

    /**
     * Holds the caption and the rows. It is rebuilt on a full load and kept across APPEND and
     * REMOVE, so new rows join the existing ones.
     */
    ColorLinearLayout contentLayout;

    /**
     * Key removed from the ActionDispatcher on every refresh, before the base refresh runs.
     */
    String commentKey;

    /**
     * Inflated once and reused across loads; its child views keep whatever visibility earlier
     * loads gave them.
     */
    private View captionView;
    /**
     * Taken from the host activity's intent on each load. It enables the empty-state placeholder
     * and the book detail button.
     */
    private boolean fromUserGrade;

    /**
     * Server-side total from the last list load. findViewAt returns a whole row only when it is
     * positive.
     */
    private int recordCount;
    /**
     * String form of the layout integer, which is "0" when there is no style layout.
     */
    String oldPandaRestype;
    private Context context;

    public StyleCommentFormView(Context context) {
        super(context);
        this.context = context;
    }

    public StyleCommentFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public final void clearHolders() {
        super.clearHolders();
        pageInfo = null;
    }

    @Override
    public final Enum<?> getFormStyle() {
        return NdDataConst.FormStyle.COMMENT;
    }

    /**
     * Screen width minus 40dp and 52dp. For example, a 1080px screen at density 3 gives 1080 - 120
     * - 156 = 804px, which is the base for the user name width limits.
     */
    int availableWidth;
    /**
     * Reallocated on each list load to the full item count and indexed by row index in
     * limitUserNameWidth.
     */
    int[] itemWidths;
    /**
     * Only ever grows, to the largest child reply count seen, and is never shrunk.
     */
    int[] childWidths;

    @Override
    public final <E> void onLoadData(E data, Bundle params) {
        ColorLinearLayout formLayout = null;
        // The base class handles the load first; everything below reads dataOperation and
        // insertPosition as they stand afterwards.
        super.onLoadData(data, params);
        Activity parent = getHostActivity();
        if (parent != null) {
            fromUserGrade = parent.getIntent().getBooleanExtra("param_key_from_usergrade", false);
        }
        availableWidth = ScreenSize.getScreenSize().width;
        availableWidth -= DisplayUtil.dpToPx(10f + 30f) + DisplayUtil.dpToPx(52f);
        if (data != null) {
            if (data instanceof FormEntity) {
                FormEntity formEntity = (FormEntity) data;

                int subTabIndex = 0;
                if (params != null) {
                    // Without a bundle both values stay 0, so no caption is built and pagination
                    // uses tab 0.
                    frameCommentType = params.getInt("FrameCommentType");
                    subTabIndex = params.getInt("item_sub_tab_index", 0);
                }
                // A NONE load is a full rebuild, so the old container is dropped and rows do not
                // pile up across loads.
                if (dataOperation == ListChangeType.NONE) {
                    contentLayout = null;
                }
                if (contentLayout == null) {
                    contentLayout = new ColorLinearLayout(getContext());
                    contentLayout.setOrientation(LinearLayout.VERTICAL);
                }
                // The caption bar exists only for the five known frame types.
                if (COMMENT == frameCommentType || RECOMMEND == frameCommentType || REVIEW == frameCommentType || BOOK_CALL == frameCommentType || READ_VOTE == frameCommentType) {
                    if (captionView == null) {
                        captionView = View.inflate(getContext(), R.layout.layout_comment_caption, null);
                    }
                    TextView caption = (TextView) captionView.findViewById(R.id.caption);
                    // The caption text is caption, two spaces, then middleCaption. The middle part
                    // is tinted gray and then sized to 12dp.
                    Spannable spannable = TextViewHelper.highlightText(formEntity.caption + "  " + formEntity.middleCaption, formEntity.middleCaption, getResources(), R.color.common_gray);
                    Spannable text = TextViewHelper.applyAbsoluteSize(spannable, formEntity.caption + "  " + formEntity.middleCaption, formEntity.middleCaption, DisplayUtil.dpToPx(12f));
                    TextViewHelper.highlightText(DisplayUtil.formatText(formEntity.caption + "  " + formEntity.middleCaption), DisplayUtil.formatText(formEntity.middleCaption), getResources(), R.color.common_gray);
                    // A second span, resized against the formatText forms of the same strings,
                    // goes to setSpannedText together with the plain one.
                    Spannable textHtml = TextViewHelper.applyAbsoluteSize(text, DisplayUtil.formatText(formEntity.caption + "  " + formEntity.middleCaption), DisplayUtil.formatText(formEntity.middleCaption), DisplayUtil.dpToPx(12f));
                    caption.setSpannedText(text, textHtml);
                    // Because captionView is reused and this is never hidden again, a sub-caption
                    // that was shown once stays visible even if later loads have none.
                    if(!TextUtils.isEmpty(formEntity.subCaption)){
                        TextView caption2 = (TextView) captionView.findViewById(R.id.subCaption);
                        caption2.setText(formEntity.subCaption);
                        caption2.setVisibility(View.VISIBLE);
                    }
                    TextView view = (TextView) captionView.findViewById(R.id.tabBtnCaption);
                    // The button is hidden when it has no text, except for REVIEW, which always
                    // shows it with its fixed note label and selected background.
                    if (TextUtils.isEmpty(formEntity.tabButtonCaption) && REVIEW != frameCommentType) {
                        view.setVisibility(View.GONE);
                    } else {
                        view.setText(formEntity.tabButtonCaption);
                        Drawable drawable = null;
                        // COMMENT gets no icon, but it still gets the click listener further down.
                        if(COMMENT == frameCommentType){
                            //点击事件
                        }else if (RECOMMEND == frameCommentType) {
                            drawable = getResources().getDrawable(R.drawable.caption_reward);
                        } else if (REVIEW == frameCommentType) {
                            view.setBackgroundResource(R.drawable.adg_btn_selected);
                            view.setText(getResources().getString(R.string.caption_note));
                        }else if(BOOK_CALL == frameCommentType){
                            drawable = getResources().getDrawable(R.drawable.caption_yuepiao);
                        }else if (READ_VOTE == frameCommentType){
                            drawable = getResources().getDrawable(R.drawable.caption_cuigeng);
                        }else{
                            captionView = null;
                        }
                        if (drawable != null) {
                            // setCompoundDrawables draws nothing without bounds, so the drawable
                            // is given its intrinsic size.
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            view.setCompoundDrawables(drawable, null, null, null);
                            view.setCompoundDrawablePadding(DisplayUtil.dpToPx(1.0f));
                        }
                        // REVIEW is left out here, so its button has no click listener.
                        if (COMMENT == frameCommentType || RECOMMEND == frameCommentType || BOOK_CALL == frameCommentType || READ_VOTE == frameCommentType) {
                            view.setOnClickListener(new TabButtonClickListener(this, formEntity));
                        }
                    }

                    // The caption is added only on a full rebuild. It is detached from any earlier
                    // parent first, because Android refuses to add a view that already has a
                    // parent.
                    if (dataOperation == ListChangeType.NONE) {
                        if (captionView != null && captionView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) captionView.getParent()).removeView(captionView);
                        }
                        addItemView(contentLayout, captionView);
                    }
                }
                oldPandaRestype = getLayoutInt("data_old_panda_restype") + "";
                // Rows are built only for COMMENT-style entities with a non-empty list. Anything
                // else falls to the empty-state branch.
                if (formEntity != null && formEntity.style == NdDataConst.FormStyle.COMMENT && formEntity.dataItemList != null && !formEntity.dataItemList.isEmpty()) {
                    final int dataCount = formEntity.dataItemList.size();
                    itemWidths = new int[dataCount];
                    if (dataOperation == ListChangeType.REMOVE) {
                        removeExtraViews(contentLayout);
                    } else {
                        // The loop starts at appendCount, so entries below that index are treated
                        // as already shown and skipped.
                        int appendCount = getAppendCount(contentLayout);
	                    boolean isAddFirst = insertPosition == ScrollEdge.FRIST;
	                    //追加数据时，显示原最后一项的分割线
	                    if (dataOperation == ListChangeType.APPEND) {
		                    if (!isAddFirst) {
			                    // The previous last row had its divider hidden, so it is shown
			                    // again before new rows go below it. This runs before the caption
			                    // is subtracted, so the index counts the caption.
			                    setChildViewDriver(contentLayout, appendCount - 1, R.id.driver, View.VISIBLE);
		                    }
		                    //标题视图不计入条目数
		                    if (hasCaptionView()) {
			                    // The caption sits in contentLayout but is not a data row, so it
			                    // is taken out of the start index.
			                    --appendCount;
		                    }
	                    }
	                    // When inserting at the top, items are read in reverse so the batch keeps
	                    // its order, and the row counts as last only if the batch holds a single item.
	                    for (int i = appendCount; i < dataCount; ++i) {
		                    FormEntity.StyleForm styleForm;
		                    if (isAddFirst) {
			                    // Example: with dataCount 5 and appendCount 2, items 2, 1 and 0
			                    // are read in that order. Each is inserted at the top, so they end
			                    // up as 0, 1, 2.
			                    styleForm = formEntity.dataItemList.get(dataCount - 1 - i);
		                    } else {
			                    styleForm = formEntity.dataItemList.get(i);
		                    }
		                    if (styleForm != null && styleForm instanceof FormEntity.StyleForm9) {
			                    FormEntity.StyleForm9 form = (FormEntity.StyleForm9) styleForm;
			                    boolean last = isAddFirst ? dataCount == 1 : isLastIndex(i, dataCount);
			                    View commentItemView = createItemView(form, last, i);
			                    // A detail listener is bound only when there is a motion URL and
			                    // no replyHref. Rows with a replyHref get a reply listener in
			                    // createItemView instead.
			                    if (!TextUtils.isEmpty(form.getMotionUrl()) && TextUtils.isEmpty(form.replyHref)) {
				                    bindClickListener(commentItemView, formEntity.style, form, new CommentDetailClickListener(this, form, commentItemView));
			                    }
			                    addItemView(contentLayout, commentItemView);
		                    }
	                    }
                    }

	                recordCount = formEntity.recordCount;
                    // Example: recordCount 57 with 20 loaded items creates pageInfo with pageIndex
                    // 1 and pageSize 20. Because of the null check, later appends do not reset it.
                    if (recordCount > dataCount) {
	                    if (pageInfo == null) {
		                    pageInfo = new ExtendPagination();
		                    pageInfo.tabIndex = subTabIndex;
		                    pageInfo.pageIndex = 1;
		                    pageInfo.pageSize = dataCount;
		                    pageInfo.recordNum = formEntity.recordCount;
		                    pageInfo.listButtonAction = formEntity.listButtonAction;
		                    pageInfo.formView = this;
	                    }
                    }
                } else {
                    // The placeholder is shown only when the page was opened from user grade;
                    // otherwise an empty list shows just the caption.
                    if (fromUserGrade) {
                        LinearLayout linearLayout = contentLayout;
                        String caption = formEntity.caption;
                        if (linearLayout != null) {
                            // 整个页面的高度
                            int screenHeight = getResources().getDisplayMetrics().heightPixels;
                            // 状态栏的高度
                            int statusBarHeight = StatusBarUtil.getStatusBarHeight(getHostActivity());
                            // 背景图本身的高度
                            int contentNonHeight = BitmapUtil.getResourceSize(R.drawable.content_none).height;
                            // 除了背景图之外还需要显示的内容的总高度
                            int contentHeight = DisplayUtil.dpToPx(101f + 20 + 22 + 31);

                            // The vertical space left after the status bar, the fixed content and
                            // the image is split into thirds. Example: (1920 - 72 - 522 - 300) / 3
                            // = 342, so the image's top margin is 342 - 30 = 312px at density 3.
                            int averageSize = (screenHeight - statusBarHeight - contentHeight - contentNonHeight) / 3;
                            LinearLayout emptyLayout = new LinearLayout(getContext());
                            emptyLayout.setOrientation(LinearLayout.VERTICAL);
                            // 图片
                            ImageView image = new ImageView(getContext());
                            image.setImageResource(R.drawable.content_none);
                            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            imageParams.gravity = Gravity.CENTER;
                            imageParams.topMargin = averageSize - DisplayUtil.dpToPx(10f);
                            emptyLayout.addView(image, imageParams);

                            // 背景文字
                            TextView textView = new TextView(getContext());
                            // The no_content string is formatted with the form's caption.
                            textView.setText(getResources().getString(R.string.no_content, caption));
                            textView.setTextColor(getResources().getColorStateList(R.color.uniform_light_gray));
                            textView.setTextSize(20f);
                            LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            textViewParams.gravity = Gravity.CENTER;
                            textViewParams.topMargin = DisplayUtil.dpToPx(20f);
                            emptyLayout.addView(textView, textViewParams);

                            LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            linearLayout.addView(emptyLayout, emptyParams);
                        }
                    }
                }
                formLayout = contentLayout;
            } else if (data instanceof FormEntity.StyleForm) {
                FormEntity.StyleForm styleForm = (FormEntity.StyleForm) data;
                // On this path params must be non-null, because it is read without a check.
                final int dataIndex = params.getInt("data_index");
                final int dataSize = params.getInt("data_size");
                oldPandaRestype = getLayoutInt("data_old_panda_restype") + "";
                if (styleForm != null) {
	                // A single row is built with index 0, so its user name limit uses slot 0 of
	                // the width arrays.
	                formLayout = (ColorLinearLayout) createItemView((FormEntity.StyleForm9) styleForm, isLastIndex(dataIndex, dataSize), 0);
                }
            }
        }
        // Only a full rebuild installs the content view. APPEND and REMOVE change the
        // contentLayout that is already attached.
        if (dataOperation == ListChangeType.NONE) {
            setContentView(formLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public final <E> void onRefreshData(E data, Bundle bundle) {
        // Only a full load on the currently shown tab updates the more-listeners. hasNext picks
        // which listener gets pageInfo, and loading is reported as true exactly when pageInfo
        // exists.
        if (dataOperation == ListChangeType.NONE) {
            if (tabIndex == curTabIndex) {
                if (hasNext) {
                    if (moreViewListener != null) {
                        moreViewListener.onStyleChanged(pageInfo);
                        moreViewListener.onLoadingChanged(pageInfo != null);
                    }
                } else {
                    if (moreLayoutListener != null) {
                        moreLayoutListener.onStyleChanged(pageInfo);
                        moreLayoutListener.onLoadingChanged(pageInfo != null);
                    }
                }
            }
        }
    }

    @Override
    public final void onRefresh() {
        // The dispatcher entry is removed before the base refresh, so the refresh does not reuse
        // it.
        ActionDispatcher.getInstance().remove(commentKey);
        super.onRefresh();
    }

    /**
     * 更新点赞数与打赏数
     */
    static void updateCounts(FormEntity.StyleForm9 form, View itemView, int upCount, int rewardCoin) {
        if (form != null) {
            if (upCount > 0) {
                form.upCount = upCount;
                // The up count is shown only when the row has commentUpHref, because
                // createItemView hides the praise view otherwise.
                if (!TextUtils.isEmpty(form.commentUpHref)) {
                    setCountText(itemView, R.id.upCountLayout, upCount);
                }
            }
            if (rewardCoin > 0) {
                form.rewardCoin = rewardCoin;
                setCountText(itemView, R.id.rewardCount, rewardCoin);
            }
        }
    }

    /**
     * True only while the caption is actually a child of contentLayout, not merely when it has
     * been inflated.
     */
    private boolean hasCaptionView(){
        return captionView != null && contentLayout.indexOfChild(captionView) != -1;
    }

    private void addItemView(LinearLayout layout, View itemView) {
        if (layout != null && itemView != null) {
            LinearLayout.LayoutParams itemParams;
            itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (insertPosition == ScrollEdge.FRIST) {
                // When inserting at the top, index 1 is used if the caption is present so that the
                // caption stays first.
                layout.addView(itemView, hasCaptionView() ? 1 : 0, itemParams);
            } else {
                layout.addView(itemView, itemParams);
            }
        }
    }

	/**
	 * Inflates one comment row and fills it from the form: praise, avatar or cover, texts, child
	 * replies, expand button, counts, stars, icons and click handlers. isLastItem hides the row's
	 * divider, and index selects the width slot used by the async subtitle.
	 */
	private View createItemView(FormEntity.StyleForm9 form, boolean isLastItem, int index) {
		bookDetailView = null;
		ColorLinearLayout itemLayout = null;
		if (form != null) {
			// This per-row flag is copied into the view-wide commentDetail that findViewAt reads.
			commentDetail = form.isCommentDetail;
			if (form.isCommentDetail) {
				boolean hasUpVote = form.hasUpVote;
				StyleLayout styleLayout = getStyleLayout();
				if (styleLayout != null) {
					// In detail mode the row's up-vote state is written into the shared style
					// layout under "data_comment_has_up_vote".
					styleLayout.putBoolean("data_comment_has_up_vote", hasUpVote);
				}
			}
			itemLayout = (ColorLinearLayout) View.inflate(getContext(), R.layout.style_comment, null);
			PraiseView praiseView = (PraiseView) itemLayout.findViewById(R.id.upCountLayout);
			if (TextUtils.isEmpty(form.commentUpHref)) {
				praiseView.setVisibility(View.GONE);
			} else {
				praiseView.setPraiseInfo(form.commentUpHref, form.upCount, form.hasUpVote);
			}
			ILinearLayout container = (ILinearLayout) itemLayout.findViewById(R.id.panel_info);
			bindClick(container, NdDataConst.FormStyle.COMMENT, form);
			container.setOnInterceptTouchListener(new TouchConsumer(this));
			container.setOnTouchListener(new ColorLayoutTouchListener(this, itemLayout));
			// The top line appears when any of name, subtitle, club flag or a positive reward is
			// present.
			if (!TextUtils.isEmpty(form.userName) || !TextUtils.isEmpty(form.subTitle) || form.isClub || form.rewardCoin > 0) {
				itemLayout.findViewById(R.id.userName);
				itemLayout.findViewById(R.id.top).setVisibility(View.VISIBLE);
			}

			// The bottom line appears when any of stat info, messages, ups or the isUp flag is
			// present.
			if (!TextUtils.isEmpty(form.statInfo) || form.msgCount > 0 || form.upCount > 0 || form.isUp) {
				itemLayout.findViewById(R.id.bottom).setVisibility(View.VISIBLE);
			}
			// A book cover is shown for list rows that have a bookHref. Detail rows, or rows
			// without one, show the user's avatar plus the vip badge when isVip is 1.
			if (form.imgType == ImgType.BOOK_COVER) {
				if (!TextUtils.isEmpty(form.bookHref) && !form.isCommentDetail) {
					setCover(itemLayout, form.img, form.bookHref);
				} else {
					setAvatar(itemLayout, form.img, form.userId, form.userName);
					if (form.isVip == 1) {
						itemLayout.findViewById(R.id.vip_cover).setVisibility(View.VISIBLE);
					}
				}
			} else if (form.imgType == ImgType.APP_LOGO) {
				setAppLogo(itemLayout, form.img, form.bookHref);
			} else if (form.imgType == ImgType.NEWS_COVER) {
				setNewsCover(itemLayout, form.img, form.bookHref);
			}
			// The book detail button appears only in detail mode, from user grade, and with a
			// bookHref; findViewAt hit-tests it.
			if (!TextUtils.isEmpty(form.bookHref) && form.isCommentDetail && fromUserGrade) {
				bookDetailView = setBookDetail(itemLayout, form.bookHref);
			}
			setHtmlTextById(itemLayout, R.id.userName, form.userName);
			setSubTitleAsync(itemLayout, R.id.subTitle, form.subTitle, index, false, R.id.userName, form);
			setHtmlTextById(itemLayout, R.id.commentTitle, form.commentTitle);
			// The content view is kept because the expand button below needs it.
			TextView tv = setContentText(itemLayout, R.id.content, form.content, form.maxRows);

			if (form.childList != null && form.childList.size() > 0) {
				final int childCount = form.childList.size();
				if (childWidths == null || childWidths.length < childCount) {
					childWidths = new int[childCount];
				}
				// Every child reply shares this one params object, with an 8dp left margin and a
				// 12dp bottom margin.
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				p.leftMargin = DisplayUtil.dpToPx(8f);
				p.bottomMargin = DisplayUtil.dpToPx(12f);

				for (int i = 0; i < childCount; ++i) {
					FormEntity.StyleForm9 cform = form.childList.get(i);
					View cItemView = null;
					if (cform != null) {
						cItemView = View.inflate(getContext(), R.layout.layout_child_comment, null);
						if (!TextUtils.isEmpty(cform.userName) || !TextUtils.isEmpty(cform.subTitle) || cform.isClub || cform.rewardCoin > 0) {
							cItemView.findViewById(R.id.c_top).setVisibility(View.VISIBLE);
						}

						if (!TextUtils.isEmpty(cform.statInfo) || cform.msgCount > 0 || cform.upCount > 0 || cform.isUp) {
							cItemView.findViewById(R.id.c_bottom).setVisibility(View.VISIBLE);
						}
						setHtmlTextById(cItemView, R.id.c_userName, cform.userName);
						setSubTitleAsync(cItemView, R.id.c_subTitle, cform.subTitle, i, true, R.id.c_userName, cform);
						setHtmlTextById(cItemView, R.id.c_commentTitle, cform.commentTitle);
						// Child reply text is capped at 3 lines no matter what the form's maxRows
						// is.
						setContentText(cItemView, R.id.c_content, cform.content, 3);
						setHtmlTextById(cItemView, R.id.c_statInfo, cform.statInfo);
						if (!TextUtils.isEmpty(cform.rightInfo)) {
							setHtmlTextById(cItemView, R.id.c_rightInfo, cform.rightInfo);
						}
						if (cform.isCommentDetail) {
							showIconIf(cItemView, R.id.c_isClub, cform.isClub);
							showIconIf(cItemView, R.id.c_isUp, cform.isUp);
						}
						// Besides detail mode, the club and up icons of child replies are also
						// shown when the frame type is COMMENT.
						if (1 == frameCommentType) {
							showIconIf(cItemView, R.id.c_isClub, cform.isClub);
							showIconIf(cItemView, R.id.c_isUp, cform.isUp);
						}
					}
					container.addView(cItemView, p);
				}
			}

			// 展开按钮(前面需要显示完，尤其是内容)
			if (form.isCommentDetail) {
				// The expand button shows only when maxRows is positive, the same condition under
				// which setContentText clamped and ellipsized the text.
				int maxRows = form.maxRows;
				if (maxRows > 0 && itemLayout != null) {
					TextView extendButton = (TextView) itemLayout.findViewById(R.id.extend);
					extendButton.setVisibility(View.VISIBLE);
					extendButton.setOnClickListener(new ExpandTextClickListener(this, tv, extendButton));
				}
				showIconIf(itemLayout, R.id.isClub, form.isClub);
				showIconIf(itemLayout, R.id.isUp, form.isUp);
			}

			// When rightInfo is present, statInfo gets fresh wrap_content params that replace the
			// ones it was inflated with.
			if (!TextUtils.isEmpty(form.rightInfo)) {
				setHtmlTextById(itemLayout, R.id.rightInfo, form.rightInfo);
				if (itemLayout != null) {
					TextView statInfo = (TextView) itemLayout.findViewById(R.id.statInfo);
					if (statInfo != null) {
						statInfo.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					}
				}
			} else {
				//详情页和帖评页不显示
				if (!form.isCommentDetail && RECOMMEND != frameCommentType && REVIEW != frameCommentType &&  BOOK_CALL != frameCommentType && READ_VOTE != frameCommentType) {
					// Counts are filled only for plain list rows without rightInfo; detail and
					// post-comment frames skip them.
					setCountText(itemLayout, R.id.msgCount, form.msgCount);
					if (!TextUtils.isEmpty(form.commentUpHref)) {
						setCountText(itemLayout, R.id.upCountLayout, form.upCount);
					}
					setCountText(itemLayout, R.id.rewardCount, form.rewardCoin);
				}

			}
			setHtmlTextById(itemLayout, R.id.statInfo, form.statInfo);

			int score = form.score;

			if (itemLayout != null) {
				QdRatingView qdRatingView = (QdRatingView) itemLayout.findViewById(R.id.star);
				// A positive score shows 15x14dp stars with 1dp spacing that cannot be tapped. A
				// score of 0 hides the view, and a negative score leaves its inflated visibility
				// as is.
				if (qdRatingView != null && score > 0) {
					qdRatingView.setClickable(false);
					qdRatingView.setStarScore(score);
					qdRatingView.setStarSize(DisplayUtil.dpToPx(15f), DisplayUtil.dpToPx(14f), null);
					qdRatingView.setSpaceWidth(DisplayUtil.dpToPx(1f));
					qdRatingView.setVisibility(View.VISIBLE);
				} else {
					if (qdRatingView != null && score == 0) {
						qdRatingView.setVisibility(View.GONE);
					}
				}
			}

			// Each frame type decorates the row differently: COMMENT shows icons, RECOMMEND shows
			// the reward count, BOOK_CALL shows the yuepiao count.
			if (COMMENT == frameCommentType) {
				showIconIf(itemLayout, R.id.isClub, form.isClub);
				showIconIf(itemLayout, R.id.isUp, form.isUp);
			} else if (RECOMMEND == frameCommentType) {
				setRewardCount(itemLayout, form.rewardCoin);
			} else if (BOOK_CALL == frameCommentType) {
				setYuepiao(itemLayout, form.rewardCoin);
			}

			boolean isClub = form.isClub;
			boolean isUp = form.isUp;
			if (itemLayout != null) {
				ImageView clubView = (ImageView) itemLayout.findViewById(R.id.isClub);
				ImageView isUpView = (ImageView) itemLayout.findViewById(R.id.isUp);
				// When the club icon applies but the up icon is absent or gone, the club icon is
				// pinned to the parent's right edge.
				if (isClub && clubView != null) {
					if (!isUp || (isUpView != null && isUpView.getVisibility() == View.GONE)) {
						RelativeLayout.LayoutParams clubParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						clubParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						clubView.setLayoutParams(clubParams);
					}
				}
			}

			// The last row hides its divider; a later APPEND shows it again through
			// setChildViewDriver.
			if (isLastItem) {
				itemLayout.findViewById(R.id.driver).setVisibility(View.GONE);
			}
			// List rows that lead somewhere, by href or replyHref, get the theme's container
			// background.
			if (!form.isCommentDetail && (!TextUtils.isEmpty(form.href) || !TextUtils.isEmpty(form.replyHref))) {
				itemLayout.setBackgroundColor(getContext().getTheme(), R.attr.containerBackground);
				itemLayout.findViewById(R.id.userName);
			}
			if (!TextUtils.isEmpty(form.replyHref)) {
				itemLayout.setOnClickListener(new ReplyClickListener(this, form));
			}
		}
		// The message-count area always gets a reply listener. A non-null form is therefore
		// required here, since a null form leaves itemLayout null.
		LinearLayout linearLayout = (LinearLayout) itemLayout.findViewById(R.id.msgCountLayout);
		linearLayout.setOnClickListener(new ReplyActionClickListener(this, form));
		return itemLayout;
	}

    private void setRewardCount(View parent, int rewardCount) {
        // A count of zero or less leaves the reward area in its inflated state.
        if (parent != null && rewardCount > 0) {
            LinearLayout rewardLayout = (LinearLayout) parent.findViewById(R.id.reward);
            TextView rewardCoin = (TextView) rewardLayout.findViewById(R.id.rewardCoin);
            rewardCoin.setText(String.valueOf(rewardCount));
            rewardLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setYuepiao(View parent, int rewardCount) {
        if (parent != null) {
            TextView rewardCoin = (TextView) parent.findViewById(R.id.yuepiao);
            if (rewardCount > 0 && rewardCoin != null) {
                // The yuepiao string resource is formatted with the count and shown only when the
                // count is positive.
                rewardCoin.setText(context.getString(R.string.yuepiao, rewardCount));
                rewardCoin.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setCover(View parent, String img, String bookHref) {
        if (parent != null) {
            StyleBookCoverView coverView = (StyleBookCoverView) parent.findViewById(R.id.cover);
            coverView.setImageUrl(img);
            coverView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bookHref)) {
                // The cover is clickable only when a bookHref exists.
                coverView.setOnClickListener(new CommentClickListener(this, bookHref));
            }
        }
    }

    private void setAvatar(View parent, String img, String userId, String userName) {
        if (parent != null) {
            StyleAvatarView avatarView = (StyleAvatarView) parent.findViewById(R.id.avatar);
            if (avatarView != null) {
                avatarView.setAvatarStyle(AvatarSize.MINI);
                avatarView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(img)) {
                    avatarView.setAvatarUrl(img);
                    // The avatar click opens the user only when both an image and a user id exist;
                    // otherwise its selector is cleared.
                    if (!TextUtils.isEmpty(userId)) {
                        avatarView.setOnAvatarClickListener(new UserAvatarClickListener(this, userId, userName, img));
                    } else {
                        avatarView.setAvatarSelector(null);
                    }
                } else {
                    avatarView.setAvatarSelector(null);
                }
            }
        }
    }

    private void setAppLogo(View parent, String img, String href) {
        if (parent != null) {
            ImageView logoView = (ImageView) parent.findViewById(R.id.app_cover);
            if (logoView != null && !TextUtils.isEmpty(img)) {
                // The logo is loaded at 53x53dp with 10dp rounded corners and app_bg_1 as its
                // placeholder. With an empty image URL the view stays in its inflated state.
                ImageLoader.getInstance().displayImage(img, new ImageViewAware(logoView),
                        DisplayUtil.buildImageOptions(R.drawable.app_bg_1,
                                new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(DisplayUtil.dpToPx(10f)), ImageScaleType.EXACTLY_STRETCHED),
                        new ImageSize(DisplayUtil.dpToPx(53f), DisplayUtil.dpToPx(53f)),
                        null, null);
                logoView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(href)) {
                    logoView.setOnClickListener(new CommentStyleClickListener(this, href));
                }
            }
        }
    }

    private void setNewsCover(View parent, String img, String href) {
        if (parent != null) {
            ImageView newsView = (ImageView) parent.findViewById(R.id.news_cover);
            if (newsView != null && !TextUtils.isEmpty(img)) {
                // The news cover is loaded at 71x53dp with no extra displayer and news_bg_1 as its
                // placeholder.
                ImageLoader.getInstance().displayImage(img, new ImageViewAware(newsView),
                        DisplayUtil.buildImageOptions(R.drawable.news_bg_1, null, ImageScaleType.EXACTLY_STRETCHED),
                        new ImageSize(DisplayUtil.dpToPx(71f), DisplayUtil.dpToPx(53f)),
                        null, null);
                newsView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(href)) {
                    newsView.setOnClickListener(new CommentStyleLinkClickListener(this, href));
                }
            }
        }
    }

    /**
     * 弹出书籍操作对话框
     */
    static void showBookActionDialog(StyleCommentFormView formView, String href, String bookHref, String tag, View itemView) {
        // With a bookHref the dialog lists book detail and then comment, otherwise comment alone.
        // The comment entry's index therefore moves from 1 to 0, and the listener receives
        // bookHref so it can tell which case applies.
        String[] items = !TextUtils.isEmpty(bookHref)
                ? new String[]{formView.getContext().getString(R.string.book_detail_btn),
                formView.getContext().getString(R.string.comment_confirm)}
                : new String[]{formView.getContext().getString(R.string.comment_confirm)};
        new DialogBuilder(formView.getContext()).setTitle(R.string.fileoperationtitle)
                .setNegativeButton(R.string.cancel, new CancelDialogListener(formView))
                .setItems(items, new CommentDialogClickListener(formView, bookHref, itemView, href, tag)).create().show();
    }

	static void setCountText(View viewGroup, int viewId, int count) {
		if (viewGroup != null && viewId != 0) {
			View child = viewGroup.findViewById(viewId);
			// Every id except rewardCount is shown even for 0 (a msgCount of 0 displays "0");
			// rewardCount appears only for positive counts.
			if (child != null && (viewId != R.id.rewardCount || count > 0)) {
				if (child instanceof TextView) {
					((TextView) child).setText(String.valueOf(count));
				} else if (child instanceof PraiseView){
					((PraiseView)child).setText(String.valueOf(count));
				}
				child.setVisibility(View.VISIBLE);
			}
		}
	}

    /**
     * Only reveals the icon; a false condition never hides an icon that is already visible.
     */
    private static void showIconIf(View parent, int id, boolean condition) {
        if (parent != null && id != 0) {
            ImageView icon = (ImageView) parent.findViewById(id);
            if (condition && icon != null) {
                icon.setVisibility(View.VISIBLE);
            }
        }
    }

    private static void setHtmlTextById(View parent, int id, String text) {
        if (parent != null && id != 0) {
            TextView textView = (TextView) parent.findViewById(id);
            // Empty text leaves the view untouched, so it keeps the visibility it was inflated
            // with.
            if (!TextUtils.isEmpty(text) && textView != null) {
                textView.setHtmlText(text);
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

	/**
	 * 异步设置副标题
	 */
	private void setSubTitleAsync(View parent, int viewId, String content, int index, boolean isChild, int beforeId, FormEntity.StyleForm9 form) {
		// Each call starts a new task carrying this view, the target and neighbour ids, the row
		// index and the child flag.
		new HtmlSpanLoadTask(this, content, parent, viewId, beforeId, index, isChild, form).execute();
	}

	/**
	 * 限制用户名宽度，避免挤占同行的其他内容
	 */
	static void limitUserNameWidth(StyleCommentFormView formView, View parent, int viewId, int index, boolean isChild, FormEntity.StyleForm9 form) {
		// Caps the name so that it and the row's other content fit in availableWidth.
		if (parent != null) {
			TextView userNameView = (TextView) parent.findViewById(viewId);
			int width = formView.availableWidth;
			// In COMMENT frames or detail rows, each shown icon costs its drawable width plus 5dp.
			if (1 == formView.frameCommentType || form.isCommentDetail) {
				if (form.isClub) {
					width = width - BitmapUtil.getResourceSize(R.drawable.comment_club).width - DisplayUtil.dpToPx(5f);
				}
				if (form.isUp) {
					width = width - BitmapUtil.getResourceSize(R.drawable.comment_up).width - DisplayUtil.dpToPx(5f);
				}
			}
			int maxWidth;
			if (isChild) {
				// Example at density 3: 804 - 40 - 15 = 749, and with itemWidths[0] at 200 a
				// top-level row allows 549px. A child row also subtracts its own childWidths slot
				// and another 24dp.
				maxWidth = width - formView.childWidths[index] - DisplayUtil.dpToPx(24f);
			} else {
				maxWidth = width - formView.itemWidths[index];
			}
			// The width is set only when the name's measured width exceeds the cap; shorter names
			// keep their natural width.
			if (!TextUtils.isEmpty(form.userName) && (int) Layout.getDesiredWidth(form.userName, userNameView.getPaint()) > maxWidth) {
				userNameView.setWidth(maxWidth);
			}
			formView.findViewById(R.id.userName);
		}
	}

	/**
	 * 设置内容
	 */
	private TextView setContentText(View parent, int viewId, String content, int maxRows) {
		TextView tv = null;
		// Returns null when the content is empty, and the view is then left hidden.
		if (parent != null && viewId != 0 && !TextUtils.isEmpty(content)) {
			if (!TextUtils.isEmpty(content) && REVIEW == frameCommentType) {
				// In REVIEW frames the content is split on carriage returns. Exactly two parts
				// make "text\rnote" show "text" as the content and "note" in the note view; any
				// other count keeps the whole string as content.
				String[] strArray = content.split("\\\r");
				if (strArray != null && strArray.length == 2) {
					content = strArray[0];
					String note = strArray[1];
					note = StyleHelper.trimLineBreaks(note);
					if (!TextUtils.isEmpty(note)) {
						TextView tv1 = (TextView) parent.findViewById(R.id.note);
						tv1.setText(getContext().getString(R.string.note, note));
						tv1.setVisibility(View.VISIBLE);
					}
				}
			}
			tv = (TextView) parent.findViewById(viewId);
			// A positive maxRows clamps the lines and adds a trailing ellipsis; zero or less
			// leaves the inflated line limit.
			if (maxRows > 0) {
				tv.setMaxLines(maxRows);
				tv.setEllipsize(TextUtils.TruncateAt.END);
			}
			tv.setText(content);
			tv.setVisibility(View.VISIBLE);
		}
		return tv;
	}

    private int getLayoutInt(String key) {
        final StyleLayout layout = getStyleLayout();
        // Returns 0 when there is no style layout, so callers never see a missing value.
        return  layout != null ? layout.getInt(key) : 0;
    }

	private TextView setBookDetail(ViewGroup parent, String bookDetailHref) {
		TextView bookDetailView = null;
		if (parent != null) {
			bookDetailView = (TextView)parent.findViewById(R.id.bookDetail);
			// The button is revealed and wired only when a link exists; the view is returned
			// either way so that findViewAt can test it.
			if (!TextUtils.isEmpty(bookDetailHref) && bookDetailView != null) {
				bookDetailView.setVisibility(View.VISIBLE);
				bookDetailView.setOnClickListener(new CommentStyleButtonClickListener(this, bookDetailHref));
			}
		}
		return bookDetailView;
	}

	/**
	 * 查找View
	 * @param x x坐标
	 * @param y y坐标
	 * @return 返回对应的主View
	 */
	@Override
	public final View findViewAt(int x, int y) {
		View destView = null;
		// Detail mode only ever returns the book detail button, and only while it is visible and
		// under the point.
		if (commentDetail) {
			if (bookDetailView != null && bookDetailView.getVisibility() != View.GONE && isPointInView(bookDetailView, x, y)) {
				destView = bookDetailView;
			}
		} else {
			// The point is moved down by the caption height before the content layout is searched.
			int newY = y;
			if (captionView != null) {
				newY += captionView.getHeight();
			}
			View innerView = findChildAt(contentLayout, x, newY);
			if (innerView != null) {
				if (innerView == captionView) {
					//投票按钮
					View capTemp = innerView.findViewById(R.id.panel_top_caption);
					if (capTemp != null) {
						// A hit on the caption returns whichever caption panel control lies under
						// the point.
						destView = findChildAt(capTemp, x, newY);
					}
				} else {
					// The caption top and the row's top and left are subtracted to turn the point
					// into the row's own coordinates.
					if (captionView != null && captionView.getVisibility() != View.GONE) {
						newY -= captionView.getTop();
					}
					newY -= innerView.getTop();
					x -= innerView.getLeft();
					View temp = findChildAt(innerView, x, newY);
					if (temp != null && temp instanceof ViewGroup) {
						ViewGroup groupView = (ViewGroup) temp;
						int innerX = x - groupView.getLeft();
						int innerY = newY - groupView.getTop();
						View childView = findChildAt(groupView, innerX, innerY);
						if (childView != null) {
							// In the left panel the touched child, such as the avatar or cover, is
							// returned.
							if (childView.getId() == R.id.panel_left) {
								destView = findChildAt(childView, innerX, innerY);
							} else {
								//展开按钮
								temp = childView.findViewById(R.id.extend);
								// The expand button wins over the whole row when it is under the
								// point.
								if (isPointInView(temp, innerX, innerY)) {
									destView = temp;
								} else if ((frameCommentType == 0 || COMMENT == frameCommentType)) {
									// In COMMENT frames, or when no frame type was given, the
									// whole row is returned only while the list reported a
									// positive record count.
									if (recordCount > 0) {
										destView = innerView;
									}
								}
							}
						}
					}
				}
			}
		}
		return destView;
	}
}
