/*
 * Builds the pages of the bookshelf promotion pager from a list of forms. A StyleForm28 becomes
 * either a full-screen image or a book layout with a 3D cover, a title and a two-line summary, and
 * a StyleForm100 becomes a reading-history book. Promotion page images are blurred to the host's
 * default height and cached in the host under the form's link. When a page is built at the host's
 * pending index, its blurred image goes to the host's background listener, straight from the cache
 * or after a fresh load through BlurImageLoadListener.
 */
package com.qd.smreader.zone.style.view.form;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qd.netprotocol.FormEntity;
import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.ImageBlur;
import com.qd.smreader.zone.style.view.Style3dBookCoverView;

import java.util.ArrayList;

import android.support.v4.view.PagerAdapter;

/**
 * 广告推广书籍页适配器
 */
final class BookShelfAdPagerAdapter extends PagerAdapter
{

    /**
     * The page ViewPager last made primary; null until setPrimaryItem first runs.
     */
    private View currentView;
    private int currentPosition;

    /**
     * Pages in display order, where null counts as no pages. setForms only swaps the reference, so
     * the pager sees a new list after notifyDataSetChanged.
     */
    private ArrayList<FormEntity.StyleForm> forms;
    
    /**
     * Host view that supplies context and resources and holds the blurred-bitmap cache, the
     * pending page index and the background listener shared with the blur callbacks.
     */
    final StyleBookShelfAdFormView owner;

    private BookShelfAdPagerAdapter(final StyleBookShelfAdFormView aOwner)
    {
        owner = aOwner;
    }

    BookShelfAdPagerAdapter(final StyleBookShelfAdFormView aOwner, byte unused)
    {
        this(aOwner);
    }

    public final void setForms(ArrayList<FormEntity.StyleForm> forms)
    {
        this.forms = forms;
    }

    @Override
    public final void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
    }

    @Override
    public final int getCount()
    {
        return forms != null ? forms.size() : 0;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj)
    {
        return view == obj;
    }

    @Override
    public final int getItemPosition(Object object)
    {
        // -2 is PagerAdapter.POSITION_NONE, so on notifyDataSetChanged every page counts as gone
        // and ViewPager destroys and rebuilds all of them rather than keeping pages built from an
        // old list.
        return -2;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object)
    {
        // Pages at positions past the current count are removed as well.
        if (object != null && object instanceof View)
        {
            container.removeView((View) object);
        }
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object)
    {
        currentView = (View) object;
        currentPosition = position;
        super.setPrimaryItem(container, position, object);
    }

    public final View getCurrentView()
    {
        return currentView;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position)
    {
        View view = null;

        // A null or empty list, or a position at or past its size, yields no page, and null is
        // returned.
        if (forms != null && !forms.isEmpty() && position < forms.size())
        {
            FormEntity.StyleForm form = forms.get(position);

            if (form != null)
            {
                final FormEntity.StyleForm28 entity = form instanceof FormEntity.StyleForm28
                        ? (FormEntity.StyleForm28) form : null;

                // Null forms and forms that are neither StyleForm28 nor StyleForm100 produce no
                // page.
                if (entity != null)
                {
                    // showtype 1 builds the full-screen image page; every other value gets the
                    // book layout.
                    if (entity.showtype == 1)
                    {
                        // 全屏
                        RelativeLayout layout = new RelativeLayout(owner.getContext());
                        ImageView imageView = new ImageView(owner.getContext());
						ImageLoader
								.getInstance()
								.displayImage(entity.img,
										imageView,
										DisplayUtil.getDefaultOptions(R.drawable.topgbdefult),
										new SimpleImageLoadingListener()
										{
											@Override
											public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage)
											{
												// Fills the cache as soon as the image shows, so a
												// later pending request for this page can be
												// answered from the cache. A null bitmap or an
												// already cached link is skipped.
												if (loadedImage != null && !owner.bitmapCache.containsKey(entity.href))
												{
													ImageBlur.init();
													Bitmap result = ImageBlur.blur(loadedImage, owner.defaultHeight);
													owner.bitmapCache.put(entity.href, result);
												}
											}
										});
                        // FIT_XY stretches the image over the whole page, ignoring its aspect
                        // ratio.
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                        RelativeLayout.LayoutParams rlp =
                                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        DisplayUtil.dp2px(20.0F);
                        layout.addView(imageView, rlp);
                        
                        view = layout;
                    }
                    else
                    {
                        // 书籍
                        int topPanelHeight = (int)owner.getResources().getDimension(R.dimen.book_shelf_top_panel_height);
                        RelativeLayout layout = new RelativeLayout(owner.getContext());
                        LinearLayout book = (LinearLayout)LayoutInflater.from(owner.getContext()).inflate(
                                R.layout.style_bookshelf_ad_book, null);
                        RelativeLayout.LayoutParams rlp =
                                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        // The book takes the top panel height and sits at the bottom of the page.
                        rlp.height = topPanelHeight;
                        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						book.setLayoutParams(rlp);
						book.setPadding(0, 0, 0, DisplayUtil.dp2px(12.0F));

                        Style3dBookCoverView cover = (Style3dBookCoverView)book.findViewById(R.id.cover);
                        // The cover view passes its loaded bitmap to BookCoverBlurCallback, which
                        // puts a blurred copy in the host cache.
                        cover.setBookCoverChangeListener(new BookCoverBlurCallback(this, entity));
                        cover.setImageUrl(entity.img, R.drawable.defaultbookback);
                        
						TextView bookName = (TextView) book
								.findViewById(R.id.bookName);
						bookName.setText(entity.title);
						
						String desc = entity.subtitle;
						// Line breaks become spaces so the summary flows as one paragraph within
						// the two-line limit set below.
						desc = desc.replace("\r\n", " ");
						TextView bookDesc = (TextView) book.findViewById(R.id.bookAbstract);
						bookDesc.setText(toHalfWidth(desc));
						bookDesc.setMaxLines(2);
						bookDesc.setEllipsize(TextUtils.TruncateAt.END);
						// 设置行间距
						bookDesc.setLineSpacing(DisplayUtil.dp2px(15F/2), 1F);
                        
                        layout.addView(book);
                        view = layout;
                    }
                    
                    // Only the page the host is waiting on answers the background listener. A
                    // cached blur is delivered at once and the pending index is reset to -1.
                    // Without a cache entry, the image is loaded again and BlurImageLoadListener
                    // blurs, caches, delivers and resets. With an empty image URL, nothing is sent
                    // and the index stays pending.
                    if (owner.pendingIndex == position && owner.bgChangedListener != null)
                    {
                        if (owner.bitmapCache.containsKey(entity.href))
                        {
                            owner.bgChangedListener.onBitmapReady(owner.bitmapCache.get(entity.href));
                            owner.pendingIndex = -1;
                        }
                        else if(!TextUtils.isEmpty(entity.img))
						{
							ImageLoader.getInstance().loadImage(entity.img,
									DisplayUtil
											.getDefaultOptions(R.drawable.bookcover_0),
									new BlurImageLoadListener(this, entity));
                        }
                    }
                }
                else if (form instanceof FormEntity.StyleForm100)
                {
                    view = createHistoryPage((FormEntity.StyleForm100) form);
                }
            }
            
            // A view is built only from a non-null form, so form can be used here to bind the
            // page's click handler with its style.
            if (view != null)
            {
                // 添加点击事件
                owner.bindClick(view, form.getFormStyle(), form);
            }
        }

        if (view != null)
        {
            // The page is added here and the same view is returned as its key, matching the
            // identity test in isViewFromObject.
            container.addView(view);
        }

        return view;
    }
    
	/**
	 * A book of the reading history: its cover, its name, how far it was read and when it last got
	 * new chapters.
	 */
	private View createHistoryPage(FormEntity.StyleForm100 history)
	{
		RelativeLayout layout = new RelativeLayout(owner.getContext());
		LinearLayout book = (LinearLayout) LayoutInflater.from(owner.getContext()).inflate(
				R.layout.style_bookshelf_ad_book, null);
		// History pages reuse the book layout at the top panel height, but set no cover image and
		// do no blurring.
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				(int) owner.getResources().getDimension(R.dimen.book_shelf_top_panel_height));
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		book.setLayoutParams(rlp);
		book.setPadding(0, 0, 0, DisplayUtil.dp2px(12.0F));
		((TextView) book.findViewById(R.id.bookName)).setText(history.title);
		// For a percent of 35, this reads as the progress label, a space, then 35%.
		String progress = owner.getContext().getString(R.string.setting_read_progress) + " " + history.percent + "%";
		// an online book that got new chapters since it was read says when
		((TextView) book.findViewById(R.id.bookAbstract)).setText(TextUtils.isEmpty(history.updateTime) ? progress
				: progress + "\n" + owner.getContext().getString(R.string.update_time) + history.updateTime);
		layout.addView(book);
		return layout;
	}

	/**
	 * 全角转半角字符
	 */
	private static String toHalfWidth(String input) {
		// Example: U+3000 becomes an ASCII space, and U+FF21 minus 65248 (0xFEE0) gives U+0041,
		// 'A'. Characters U+FF01 to U+FF5E map onto U+0021 to U+007E, and all others are kept.
		char c[] = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uff00' && c[i] < '\uff5f') {
				c[i] = (char) (c[i] - 65248);
			}
		}
		String returnString = new String(c);
		return returnString;
	}

}
