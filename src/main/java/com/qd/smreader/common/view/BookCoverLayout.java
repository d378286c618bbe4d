/*
 * Builds a book cover cell in code, made of three children. A border image comes first, then the
 * cover image inset by borderWidth on the left, right and top, then a two-line title, hidden at
 * first, placed below the border. The cover and border sizes come from the intrinsic size of the
 * default cover drawable for the current CoverSize. setCoverStyle recomputes these sizes and
 * resizes all three children when the style changes. Covers are loaded from a URL through
 * Universal Image Loader or set from a drawable. Touch down, up and cancel switch the cover
 * image's pressed state. onFinishInflate rejects more than three children.
 */
package com.qd.smreader.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.qd.smreader.R;
import com.qd.smreader.bookread.text.AutoTextView;
import com.qd.smreader.common.ScreenSize;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreaderlib.util.Logger;

public class BookCoverLayout
        extends RelativeLayout {

    /** 封面边框线宽度 */
    public static final int borderWidth = DisplayUtil.dipToPx(0.5f);
    /** Space kept on each side of a cover in a row of covers. */
    public static final int padding = DisplayUtil.dipToPx(10f);
    /** 书籍封面样式 */
    private CoverSize coverStyle;
    /** 书籍默认封面宽 */
    private int coverWidth;
    /** 书籍默认封面高 */
    private int coverHeight;
    /** 书籍封面下标 */
    protected int coverIndex;

    /**
     * Sized coverWidth × coverHeight and offset borderWidth from the left and top; FIT_XY
     * stretches any image to fill that box.
     */
    private ColorFilterImageView coverImage;
    /**
     * Sized coverWidth + 2 × borderWidth in each direction: if borderWidth is 1 px, a 100 × 140
     * cover gets a 102 × 142 border.
     */
    private ImageView coverBorder;
    /**
     * Package-private, so other classes in this package can reach it; its width follows the border
     * width.
     */
    AutoTextView bookNameView;

    private DisplayMetrics displayMetrics;

    /**
     * Shared by all instances and fetched once when the class is initialised.
     */
    static final ScreenSize coverCacheManager = ScreenSize.getScreenSize();

    public BookCoverLayout(Context context) {
        this(context, null);
    }

    public BookCoverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Goes straight to super, bypassing the deprecated override below, so that children are
        // centered horizontally.
        super.setGravity(Gravity.CENTER_HORIZONTAL);
        displayMetrics = getResources().getDisplayMetrics();
        coverStyle = CoverSize.DEFAULT;
        coverImage = new ColorFilterImageView(getContext());
        // Starts enabled; setIsNeedImageSelector switches it later.
        coverImage.setColorFilterEnable(true);
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);

        // The default drawable's intrinsic size sets the box for every later image, so covers
        // loaded from a URL are stretched to it.
        Drawable defaultCover = CoverSize.createDefaultCover(coverStyle, getResources());
        coverWidth = defaultCover.getIntrinsicWidth();
        coverHeight = defaultCover.getIntrinsicHeight();
        coverImage.setImageDrawable(defaultCover);

        coverBorder = new ImageView(getContext());
        coverBorder.setBackgroundResource(R.drawable.bookcover_bg);
        LayoutParams params = new LayoutParams(coverWidth + 2 * borderWidth, coverHeight + 2 * borderWidth);
        params.addRule(ALIGN_PARENT_TOP);
        addView(coverBorder, params);
        // This id lets the title's BELOW rule at the end of the constructor refer to the border,
        // so the setId call and the rule must use the same constant.
        coverBorder.setId(268433809);

        LayoutParams coverParams = new LayoutParams(coverWidth, coverHeight);
        coverParams.addRule(ALIGN_PARENT_TOP);
        coverParams.leftMargin = borderWidth;
        coverParams.rightMargin = borderWidth;
        coverParams.topMargin = borderWidth;
        // Added after the border, so the cover is drawn on top of it.
        addView(coverImage, coverParams);

        bookNameView = new AutoTextView(getContext());
        bookNameView.setGravity(Gravity.CENTER_HORIZONTAL);
        bookNameView.setLines(2);
        bookNameView.setMaxLines(2);
        bookNameView.setTextSize(12);
        bookNameView.setEllipsize(TextUtils.TruncateAt.END);
        bookNameView.setTextColor(getResources().getColor(R.color.new_common_black));
        bookNameView.getViewTreeObserver().addOnGlobalLayoutListener(new GravityLayoutListener(this));
        // Stays hidden until setBookName is given a non-empty name.
        bookNameView.setVisibility(GONE);
        LayoutParams bookNameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 5 dp converted to px and rounded: at density 2, 5 × 2 + 0.5 = 10.5, which the cast turns
        // into 10.
        bookNameParams.topMargin = (int) (TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, displayMetrics) + 0.5);
        // Same width as the border, so a long title wraps or is ellipsized within the cover's
        // width over at most two lines.
        bookNameParams.width = coverWidth + 2 * borderWidth;
        // 书名位于封面边框下方
        bookNameParams.addRule(BELOW, 268433809);
        addView(bookNameView, bookNameParams);
    }

    @Override
    @Deprecated
    public void setGravity(int gravity) {
        // Still forwards to RelativeLayout, so calling it replaces the CENTER_HORIZONTAL set in
        // the constructor.
        super.setGravity(gravity);
    }

    /**
     * Turns the cover image's color filter on or off.
     */
    public void setIsNeedImageSelector(boolean need) {
        if (coverImage != null) {
            coverImage.setColorFilterEnable(need);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
    }

    public void setCoverStyle(CoverSize coverStyle) {
        try {
            // Passing the current style returns at once, so repeated calls do not reset an image
            // already loaded into the cover.
            if (this.coverStyle != coverStyle) {
                this.coverStyle = coverStyle;
                Drawable defaultCover = CoverSize.createDefaultCover(coverStyle, getResources());
                coverWidth = defaultCover.getIntrinsicWidth();
                coverHeight = defaultCover.getIntrinsicHeight();
                // A style change replaces any loaded cover with the new default drawable, so an
                // image should be loaded after the style is set.
                coverImage.setImageDrawable(defaultCover);
                // Only width and height are changed; the margins and rules set in the constructor
                // stay in place.
                ViewGroup.LayoutParams coverParams = coverImage.getLayoutParams();
                if (coverParams != null) {
                    coverParams.width = coverWidth;
                    coverParams.height = coverHeight;
                    coverImage.setLayoutParams(coverParams);
                }
                ViewGroup.LayoutParams borderParams = coverBorder.getLayoutParams();
                if (borderParams != null) {
                    borderParams.width = coverWidth + 2 * borderWidth;
                    borderParams.height = coverHeight + 2 * borderWidth;
                    coverBorder.setLayoutParams(borderParams);
                }

                ViewGroup.LayoutParams bookNameParams = bookNameView.getLayoutParams();
                if (bookNameParams != null) {
                    bookNameParams.width = coverWidth + 2 * borderWidth;
                    bookNameView.setLayoutParams(bookNameParams);
                }
            }
        } catch (Throwable e) {
            Logger.e(e);
        }
    }

    public void setImageUrl(final String url) {
        // An empty or null URL leaves the current image, such as the default cover, unchanged.
        if (!TextUtils.isEmpty(url)) {
            // coverIndex is passed in to build the display options, and the target size follows
            // the current style.
            ImageLoader.getInstance().displayImage(url, new ImageViewAware(coverImage),
                    DisplayUtil.buildImageOptions(coverIndex, null, ImageScaleType.EXACTLY_STRETCHED),
                    CoverSize.getCoverImageSize(coverStyle), null, null);
        }
    }

    public void setBookCover(Drawable drawable) {
        // Creates a new default drawable for the current style on each call and passes it together
        // with the given drawable.
        DisplayUtil.setImageWithDefault(coverImage, CoverSize.createDefaultCover(coverStyle, getResources()), drawable);
    }

    /**
     * 
     * <pre>
     * 设置标题
     * </pre>
     * 
     * @param name
     * @param isCurColorMode
     *            标题为空时，true则隐藏(GONE)，false则不可见(INVISIBLE)
     */
    public void setBookName(String name, boolean isCurColorMode) {
        if (!TextUtils.isEmpty(name)) {
            bookNameView.setText(name);
            bookNameView.setFontColor(getContext().getTheme(), R.attr.new_common_black_attrs);
            bookNameView.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the title's space from the layout, while INVISIBLE keeps it, so the
            // cell's height stays the same.
            if (isCurColorMode) {
                bookNameView.setVisibility(View.GONE);
            } else {
                bookNameView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setBookName(String name) {
        // An empty title is hidden with GONE by default.
        setBookName(name, true);
    }

    public final BookCoverLayout setBookNameTopMargin(int bookNameTopMargin) {
        if (bookNameView != null) {
            ViewGroup.LayoutParams params = bookNameView.getLayoutParams();
            // The cast needs RelativeLayout params, which the constructor assigns. The method
            // returns this so that calls can be chained.
            if (params != null && params instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) params).topMargin = bookNameTopMargin;
                requestLayout();
            }
        }
        return this;
    }

    public final BookCoverLayout resetBookNamePadding() {
        if (bookNameView != null) {
            bookNameView.setPadding(0, 0, 0, 0);
        }
        return this;
    }

    /**
     * 标题是否单行显示
     * 
     * @param singleLine
     */
    public void setBookNameSingleLine(boolean singleLine) {
        if (bookNameView != null) {
            bookNameView.setSingleLine(singleLine);
        }
    }

    public void setBookNameTextColor(int color) {
        if (bookNameView != null) {
            bookNameView.setTextColor(color);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Masking removes the pointer index bits; secondary-pointer events fall to the default
        // case and leave the pressed state unchanged.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (coverImage != null) {
                    // Only the cover image is marked pressed, so the border and the title do not
                    // react.
                    coverImage.setPressed(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (coverImage != null) {
                    coverImage.setPressed(false);
                }
                break;
            default:
                break;
        }
        // The event is always passed on, so children and click handling still receive it.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The constructor already adds three children, so any child declared in XML brings the
        // count to four or more and throws.
        if (getChildCount() > 3) {// 最多3个子控件
            throw new IllegalArgumentException(this.getClass().getSimpleName() + " Usage Error!");
        }
    }
}
