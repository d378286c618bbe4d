/*
 * Builds one horizontal action button for a detail page from a StyleForm7. onLoadData puts the
 * button in a full-width frame 30dp high and passes the element to createStyleLayout.
 * createStyleLayout picks the background from buttonType and parses the user-do type from href.
 * For COMMEND it builds a PraiseView; otherwise it builds an icon or label TextView plus a caption
 * TextView and wires RprcoClickListener. Add-shelf hrefs disable the button when the prepared file
 * already exists, reward-comment hrefs may post a delayed guide message, and vote hrefs start
 * ActionRunnable on a new thread. captionView keeps the caption so setCaptionTextColor can
 * recolour it later.
 */
package com.qd.smreader.zone.style.view.form;

import com.qd.smreader.zone.style.view.ViewBackgroundAware;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.R;
import com.qd.smreader.common.guide.GuideManager;
import com.qd.smreader.common.guide.GuideType;
import com.qd.smreader.common.view.PraiseView;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.download.DownloadData;
import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.ndaction.ActionParams;
import com.qd.smreader.zone.ndaction.DownloadNdAction;
import com.qd.smreader.zone.ndaction.NdAction;
import com.qd.smreader.zone.style.StyleHelper;

import java.io.File;

public class MockTabRprcoFormView extends MockTabBaseFormView {

    /**
     * Set only in the non-COMMEND branch of createStyleLayout, so it stays null while only
     * PraiseView buttons have been built.
     */
    private TextView captionView;
    /**
     * Codes compared with form7.buttonType: 0 and 1 choose the background and the default caption
     * colour.
     */
    protected final int zeroValue = 0;
    protected final int oneValue = 1;
    protected final int twoValue = 2;
    protected final int threeValue = 3;
    protected final int fourValue = 4;

    public MockTabRprcoFormView(Context context) {
        super(context);
    }

    public MockTabRprcoFormView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public Enum<?> getFormStyle() {
        return NdDataConst.MockType.DETAIL_RPRCO;
    }

    @Override
    public <E> void onLoadData(E element, Bundle parameter) {
        super.onLoadData(element, parameter);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Converts 30dp to pixels and adds 0.5 so the int cast rounds to nearest: at density 2.625
        // this is 78.75 + 0.5 = 79.25, giving 79 rather than the truncated 78.
        lp.height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, dm) + 0.5);

        // Stays null when the element is not a StyleForm, and createStyleLayout also returns null
        // for anything but a StyleForm7; setContentView is still called in both cases.
        View view = null;
        if (element != null && element instanceof FormEntity.StyleForm) {
            view = createStyleLayout((FormEntity.StyleForm) element, parameter);
        }
        setContentView(view, lp);
    }

    @Override
    public <E> void onRefreshData(E element, Bundle parameter) {
    }

    /**
     * Overwritten with the type parsed from href on every createStyleLayout call, so it reflects
     * the most recently built button.
     */
    private NdDataConst.FrameUserDoType userDoType;

    /**
     * 创建样式布局
     */
    protected View createStyleLayout(FormEntity.StyleForm styleForm, Bundle parameter) {
        View view = null;
        if (styleForm != null && styleForm instanceof FormEntity.StyleForm7) {
            FormEntity.StyleForm7 form7 = (FormEntity.StyleForm7) styleForm;
            // isVoteAction sets both the white-or-green text colour and whether ActionRunnable is
            // started on a new thread at the end of this method.
            final boolean isVoteAction = NdAction.isVoteAction(form7.href);
            ColorLinearLayout layout = new ColorLinearLayout(getContext());
            view = layout;
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER);
            // Only buttonType 0 and 1 set a background drawable here; any other value leaves the
            // layout without one from this method.
            if (form7.buttonType == zeroValue) {
                layout.setBackgroundResource(R.drawable.adg_btn_mock_4_selector);
            } else if (form7.buttonType == oneValue) {
                layout.setBackgroundResource(R.drawable.adg_btn_mock_14_default_selector);
            } else if (form7.buttonType == twoValue) {

            } else if (form7.buttonType == threeValue) {

            }
            userDoType = NdAction.parseUserDoType(form7.href);
            if (userDoType == NdDataConst.FrameUserDoType.COMMEND) {
                PraiseView praiseView = new PraiseView(getContext());
                // Integer.parseInt needs a numeric caption: "12" works, while an empty or
                // non-numeric caption throws NumberFormatException. The initial up-voted state
                // comes from the "data_comment_has_up_vote" argument.
                praiseView.setPraiseData(form7.href, Integer.parseInt(form7.caption), getBooleanArg("data_comment_has_up_vote"));
                praiseView.setColors(getResources().getColor(isVoteAction ? R.color.common_white : R.color.common_green), null, null);
                layout.addView(praiseView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                layout.setOnClickListener(new RprcoPraiseClickListener(this, praiseView));
            } else {
                // 4dp, rounded to nearest pixel, used as the gap between the icon view and the
                // caption.
                final int spaceSize = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()) + 0.5);

                // A TextView used either as a short label (reply, reward, comment) or, with its
                // text size set to 0, as an icon that shows only its background.
                final TextView imageView = new TextView(getContext());
                imageView.setTextColor(getResources().getColor(isVoteAction ? R.color.common_white : R.color.common_green));
                imageView.setGravity(Gravity.CENTER);
                imageView.setSingleLine(true);
                boolean isPYHCommend = false;
                switch (userDoType) {
                    case REVERT_COMMENT:
                        imageView.setTextSize(14.5F);
                        imageView.setText(R.string.user_do_reply);
                        break;
                    case REWARD_COMMENT:
                    case PYH_REWARD:
                        imageView.setTextSize(14.5F);
                        imageView.setText(R.string.user_do_reward);
                        break;

                    case PYH_COMMENT:
                        imageView.setTextSize(14.5F);
                        imageView.setText(R.string.label_comment);
                        break;
                    // The icon's selected state mirrors the "data_pyh_comment_has_up_vote"
                    // argument, and the whole button is disabled once that vote is true.
                    // isPYHCommend is passed on to RprcoClickListener.
                    case PYH_COMMEND:
                        isPYHCommend = true;
                        imageView.setTextSize(0);
                        imageView.setBackgroundResource(R.drawable.icon_good_selector);
                        boolean bool = getBooleanArg("data_pyh_comment_has_up_vote");
                        imageView.setSelected(bool);
                        layout.setEnabled(!bool);
                        break;
                    default:
                        imageView.setTextSize(0);
                        // Any other type shows form7.img as the icon's background through
                        // ViewBackgroundAware; with no image URL the icon is removed from layout
                        // with GONE.
                        if (!TextUtils.isEmpty(form7.img)) {
                            ImageLoader.getInstance().displayImage(form7.img, new ViewBackgroundAware(imageView), DisplayUtil.getDefaultImage(0));
                        } else {
                            imageView.setVisibility(View.GONE);
                        }
                        break;
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.rightMargin = spaceSize;
                layout.addView(imageView, lp);

                final TextView textView = new TextView(getContext());
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextSize(14.5F);
                textView.setText(form7.caption);
                captionView = textView;
                // An explicit textNormal colour wins. Without it, buttonType 1 gives white and 0
                // gives green.
                if (!TextUtils.isEmpty(form7.textNormal)) {
                    textView.setTextColor(StyleHelper.parseColor(form7.textNormal));
                } else {
                    if (form7.buttonType == oneValue) {
                        textView.setTextColor(getResources().getColor(R.color.common_white));
                    } else if (form7.buttonType == zeroValue) {
                        textView.setTextColor(getResources().getColor(R.color.common_green));
                    } else if (form7.buttonType == twoValue) {

                    } else if (form7.buttonType == threeValue) {

                    }
                    // Checked after the buttonType colours, so a floating mock type always ends up
                    // with a white caption.
                    if (NdDataConst.MockType.DETAIL_FLOAT_RPRCO == form7.mockType) {
                        textView.setTextColor(getResources().getColor(R.color.common_white));
                    }

                }
                layout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                layout.setOnClickListener(new RprcoClickListener(this, form7, layout, imageView, isPYHCommend, textView));


                // For add-shelf hrefs the file name, directory and toast flag come from the href's
                // parameters. addbookshelf_toast "0" gives 0, and any other value, including a
                // missing one, gives 1. Type 17 is fixed.
                if (!TextUtils.isEmpty(form7.href) && form7.href.startsWith("ndaction:addshelfbook")) {

                    ActionParams params = ActionParams.parse(form7.href);
                    String fileName = params.getParam("save_as_file_name");
                    String saveDir = params.getParam("save_dir");
                    String addBookShelf = params.getParam("addbookshelf_toast");
                    DownloadData downloadData = new DownloadData();
                    downloadData.setFileName(fileName);
                    downloadData.setSaveDir(saveDir);
                    downloadData.setAddShelf("0".equals(addBookShelf) ? 0 : 1);
                    downloadData.setType(17);
                    downloadData = DownloadNdAction.prepare(DownloadNdAction.create(true, downloadData.getUrl(), downloadData.getFileName(), downloadData.getType(),
                            downloadData.getAddShelf(), downloadData.getSourceType(), downloadData.getFlag()));

                    // The path checked here comes from the object returned by prepare, not
                    // from the DownloadData built above.
                    File temp = new File(downloadData.getFilePath());
                    // An existing file means the book is already on the shelf: the button is
                    // disabled, relabelled and greyed.
                    if (temp.exists()) {
                        layout.setEnabled(false);
                        textView.setText(getResources().getString(R.string.book_added));
                        textView.setTextColor(getResources().getColor(R.color.common_gray));
                    }

                }
            }
            // href is parsed again here, so this check applies to both the PraiseView and the text
            // branches. The guide message is posted only while the reward-comment guide has not
            // been shown.
            if (NdAction.parseUserDoType(form7.href) == NdDataConst.FrameUserDoType.REWARD_COMMENT) {
                if (!GuideManager.isGuideShown(GuideType.reward_comment)) {
                    RprcoHandler handler = new RprcoHandler(this, layout);
                    handler.sendEmptyMessageDelayed(0, 500);
                }
            }
            if (isVoteAction) {
                new Thread(new ActionRunnable(this, form7)).start();
            }
        }
        // Null unless the form was a StyleForm7.
        return view;
    }

    /**
     * Does nothing until a non-COMMEND button has set captionView.
     */
    public void setCaptionTextColor(int color) {
        if (captionView != null) {
            captionView.setTextColor(color);
        }
    }
}
