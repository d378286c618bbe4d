/*
 * Manages the shelf's file-backed items and the header cover image on top of BookshelfController.
 * Deleting and grouping act on the checked state held by BookshelfItemStatusManager: cleanItems
 * and collectBookFiles walk the item tree, then removeEmptyFolders and moveGroupItems clear out
 * folders left empty. Removing a book's file goes with removeBookRecord, which drops its chapter
 * record and update entry and pushes fresh update times to the panel. bindHead must run before
 * setHeadBitmap can build the header image, because the image view is created inside the container
 * that bindHead adds.
 */
package com.qd.smreader.bookshelf.cover;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qd.miniserver.MiniServerManager;
import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.bookread.data.ChapterDatabase;
import com.qd.smreader.bookshelf.BookFileUtil;
import com.qd.smreader.bookshelf.BookFileUtils;
import com.qd.smreader.bookshelf.BookShelfPanel;
import com.qd.smreader.bookshelf.SuperBookshelfActivity;
import com.qd.smreader.bookshelf.ShelfAdapter;
import com.qd.smreader.bookshelf.newbookshelf.BookshelfHeadView;
import com.qd.smreader.bookshelf.newbookshelf.BookshelfItemStatusManager;
import com.qd.smreader.browser.filebrowser.FileBrowser;
import com.qd.smreader.browser.filebrowser.FileBrowserManager;
import com.qd.smreader.common.ActivityStack;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.favorite.BookMarkDao;
import com.qd.smreader.favorite.FavoriteDatabase;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.BookUpdateManager;
import com.qd.smreader.zone.push.ChapterPushHelper;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BookshelfProcessor extends com.qd.smreader.bookshelf.cover.BookshelfController
{
	private static String TAG;
	
	/**
	 * Header height in pixels; -1 means not computed yet, and getHeadHeight fills it in on first
	 * use.
	 */
	private int headHeight;
	/**
	 * Created by the first setHeadBitmap call that finds headContainer present and a non-null
	 * bitmap.
	 */
	private ImageView coverView;
	/**
	 * Created once by bindHead and added to its head view.
	 */
	private RelativeLayout headContainer;
	/**
	 * Package-private so ShelfUpdateListener can post message 0, which ShelfRefreshHandler turns
	 * into a chapter and update-time refresh.
	 */
	Handler uiHandler;
	private final int defaultIndex;
	
	private FileBrowserManager fileManager;
	
	public BookshelfProcessor(Activity activity, boolean skipUpdateCheck)
	{
		super();
		headHeight = -1;
		defaultIndex = 0;
		uiHandler = new ShelfRefreshHandler(this);
		this.activity = activity;
		fileManager = FileBrowserManager.getInstance(activity);
		// A manager is built only while the inherited field is null, so an existing one is reused
		// and no second check starts. When the check runs, it reports back through
		// ShelfUpdateListener.
		if (updateManager == null)
		{
			updateManager = new BookUpdateManager();
			if (!skipUpdateCheck)
			{
				updateManager.checkUpdate(new ShelfUpdateListener(this));
				if (ChapterPushHelper.hasChapters())
					ChapterPushHelper.schedulePush();
			}
		}
	}

	/**
	 * Two passes: cleanItems first takes checked books out of the tree, then each top-level folder
	 * left with no children has its file deleted and leaves books. Nested folders are not removed
	 * by the second pass.
	 */
	public final void removeEmptyFolders()
	{
		cleanItems(books);
		if (shelfPanel != null && books != null && books.size() == 0)
		{
			BookShelfPanel panel = shelfPanel;
		}
		Iterator iterator = books.iterator();
		while (iterator.hasNext())
		{
			BookItem item = (BookItem) iterator.next();
			if (item.isFolder() && item.getChildren().size() == 0)
			{
				deleteFile(item.getFile());
				iterator.remove();
			}
		}
	}

	/**
	 * Depth-first walk. Folders are descended into but never removed here; each checked book
	 * leaves its list, and its file is deleted only when canDelete allows it.
	 */
	private void cleanItems(List<BookItem> list)
	{
		Iterator iterator = list.iterator();
		do
		{
			if (!iterator.hasNext())
				break;
			BookItem item = (BookItem) iterator.next();
			String path = item.getPath();
			if (item.isFolder())
			{
				cleanItems(item.getChildren());
				continue;
			}
			if (BookshelfItemStatusManager.getInstance().isChecked(path))
			{
				File file = item.getFile();
				String absolutePath = file.getAbsolutePath();
				boolean canDelete;
				// A directory is refused only if its name matches none of the four label strings
				// and it is the storage root, an ancestor of it, or a system folder. For example,
				// the root itself passes startsWith and is refused with a toast.
				if (file.isDirectory())
				{
					String name = file.getName();
					if (!name.equals(activity.getString(R.string.label_novel))
							&& !name.equals(activity.getString(R.string.label_cartoon))
							&& !name.equals(activity.getString(R.string.label_magazine))
							&& !name.equals(activity.getString(R.string.label_book))
							&& (StoragePaths.getRootPath().startsWith(absolutePath) || FileBrowserManager.isSystemFolder(file)))
					{
						String message = activity.getString(R.string.file_delete_failed, absolutePath);
						ToastUtil.show(message);
						canDelete = false;
					}
					else
					{
						canDelete = true;
					}
				}
				else if (!file.canWrite())
				{
					String message = activity.getString(R.string.file_delete_failed, absolutePath);
					ToastUtil.show(message);
					canDelete = false;
				}
				else
				{
					canDelete = true;
				}
				if (canDelete)
					BookFileUtils.deleteBook(null, null, file, new ShelfAdapter(activity), new BookMarkDao(),
							new FavoriteDatabase());
				// The item leaves the list whether or not its file was deleted, so a refused book
				// also drops off the shelf list.
				iterator.remove();
			}
		} while (true);
	}

	/**
	 * Drops the shelf folders directly in dir that hold no books any more, from the list and from
	 * the card. A folder that still holds files stays.
	 */
	public final void cleanDirectory(File dir)
	{
		Iterator iterator = books.iterator();
		while (iterator.hasNext())
		{
			BookItem item = (BookItem) iterator.next();
			File file = item.getFile();
			if (item.isFolder() && item.getChildren().size() == 0 && dir.equals(file.getParentFile()))
			{
				// File.list returns null when the path is not a readable directory; that counts as
				// empty, like a listing with no names.
				String[] names = file.list();
				if (names == null || names.length == 0)
				{
					deleteFile(file);
					BookshelfItemStatusManager.getInstance().removeItem(file.getAbsolutePath());
					iterator.remove();
				}
			}
		}
	}

	/**
	 * The animation of an item coming back onto the shelf: it grows from nothing to its size.
	 */
	public final Animator createEnterAnimation(BookItem item)
	{
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(null, "scaleX", 0f, 1f),
				ObjectAnimator.ofFloat(null, "scaleY", 0f, 1f));
		set.setDuration(240);
		return set;
	}

	public final void deleteFile(File file)
	{
		BookFileUtils.deleteBook(null, null, file, new ShelfAdapter(activity), new BookMarkDao(), new FavoriteDatabase());
	}

	/**
	 * For an item at /sd/books/A and name B, the target is /sd/books/B/; a newly made folder gets
	 * sort order 256. Children [x, y, z] are each inserted at the front, so moveFiles receives [z,
	 * y, x]. The old folder is deleted afterwards if it still exists.
	 */
	public final void moveToNewGroup(int index, String name)
	{
		BookItem item = books.get(index);
		String folderPath = (new StringBuilder(String.valueOf(item.getFile().getParent())))
			.append(File.separator).append(name).append(File.separator).toString();
		File folder = new File(folderPath);
		if (!folder.exists())
		{
			folder.mkdir();
			BookshelfItemStatusManager.getInstance().addSortOrder(folder.getAbsolutePath(), 256);
		}
		BookshelfItemStatusManager.getInstance().registerFolder(folder.getAbsolutePath());
		List<File> list = new ArrayList<File>();
		for (int i = 0; i < item.getChildren().size(); i++)
			list.add(0, item.getChildren().get(i).getFile());

		BookFileUtils.moveFiles(folder, list, null);
		if (item.getFile().exists())
			BookFileUtils.deleteBook(null, null, item.getFile(),
					new ShelfAdapter(ActivityStack.getInstance().getTopActivity()), null, null);
	}

	/**
	 * Returns how many checked books were found, including those already inside the group. The
	 * folder is registered unless it equals the storage root, compared without case. Afterwards
	 * each top-level folder whose child count from the status manager is 0 or 1 has its file
	 * deleted, while books itself is left unchanged.
	 */
	public final int moveGroupItems(BookItem group)
	{
		File folder = group.getFile();
		if (!folder.exists())
		{
			folder.mkdir();
			BookshelfItemStatusManager.getInstance().addSortOrder(folder.getAbsolutePath(), 256);
		}
		if (!folder.getAbsolutePath().equalsIgnoreCase(StoragePaths.getRootPath()))
			BookshelfItemStatusManager.getInstance().registerFolder(folder.getAbsolutePath());
		List<File> list = new ArrayList<File>();
		int count = collectBookFiles(group, list, books);
		BookFileUtils.moveFiles(folder, list, null);
		Iterator iterator = books.iterator();
		do
		{
			if (!iterator.hasNext())
				break;
			BookItem item = (BookItem) iterator.next();
			if (item.isFolder())
			{
				int state = BookshelfItemStatusManager.getInstance().countChildren(item.getPath());
				if (state == 0 || state == 1)
					deleteFile(item.getFile());
			}
		} while (true);
		return count;
	}

	/**
	 * Every checked book is counted, but only those whose parent differs from the group's path,
	 * compared without case, go into list for moving. Each registers the path it will have
	 * afterwards: its own if already in the group, otherwise groupPath plus separator plus file
	 * name. An empty file name is logged, but the path is still registered.
	 */
	private int collectBookFiles(BookItem group, List<File> list, List<BookItem> source)
	{
		Iterator iterator;
		iterator = source.iterator();
		int count = 0;
		do
		{
			if (!iterator.hasNext())
				break;
			BookItem item = (BookItem) iterator.next();
			String path = item.getPath();
			if (item.isFolder())
			{
				count += collectBookFiles(group, list, item.getChildren());
				continue;
			}
			if (BookshelfItemStatusManager.getInstance().isChecked(path))
			{
				boolean inGroup = item.getFile().getParent().equalsIgnoreCase(group.getPath());
				if (!inGroup)
					list.add(item.getFile());
				count++;
				String groupPath = group.getPath();
				if (item.isFolder())
					BookshelfItemStatusManager.getInstance().moveStatus(item.getPath(), group.getPath());
				else
				if (inGroup)
				{
					BookshelfItemStatusManager.getInstance().registerFolder(item.getPath());
				} else
				{
					String fileName = item.getFileName();
					if (TextUtils.isEmpty(fileName))
					{
						String message = (new StringBuilder(String.valueOf(item.toString())))
							.append(" file not exist").toString();
						Log.e(TAG, message);
					}
					String newPath = (new StringBuilder(String.valueOf(groupPath))).append(File.separator)
						.append(fileName).toString();
					BookshelfItemStatusManager.getInstance().registerFolder(newPath);
				}
			}
		} while (true);
		return count;
	}

	/**
	 * The book key is derived from the deleted file's absolute path, so deleting the file also
	 * drops its chapter record and update entry.
	 */
	public final void deleteItem(BookItem item)
	{
		File file = item.getFile();
		if (!file.exists())
		{
			String path = file.getAbsolutePath();
			file = new File(path);
		}
		fileManager.delete(file);
		String bookKey = BookFileUtil.getBookKey(file.getAbsolutePath());
		removeBookRecord(bookKey);
	}

	/**
	 * Does nothing for an empty key. finally closes the database on every path, including the
	 * early return when deleteBook reports false, which leaves the update manager and panel
	 * untouched. Exceptions are logged, not thrown.
	 */
	void removeBookRecord(String bookKey)
	{
		if (!TextUtils.isEmpty(bookKey))
		{
			ChapterDatabase database = new ChapterDatabase(activity);
			try
			{
				database.open();
				if (TextUtils.isEmpty(bookKey) || !database.deleteBook(bookKey))
					return;
				updateManager.removeBook(bookKey);
				if (shelfPanel != null)
					shelfPanel.applyUpdateTimes(updateManager.getUpdateTimes());
			}
			catch (Exception exception)
			{
				Logger.e(exception);
			}
			finally
			{
				database.close();
			}
		}
	}

	public final void showWifiTransferGuide()
	{
		StatisticsHelper.logEvent(activity, 10035, "\u65E0\u4E66\u7C4D\u5F15\u5BFC_WIFI\u4F20\u8F93");
		MiniServerManager.getInstance().start(activity, null, -1);
	}

	public final void showLocalBookGuide()
	{
		StatisticsHelper.logEvent(activity, 10036, "\u65E0\u4E66\u7C4D\u5F15\u5BFC_\u672C\u5730\u4E66\u7C4D");
		Intent intent = new Intent(activity, FileBrowser.class);
		intent.putExtra("FromAddbook", true);
		activity.startActivity(intent);
	}

	/**
	 * The container is built once, before super.bindHead, and seeded with the default drawable.
	 * The alignment rule added after setLayoutParams still applies, because the same params object
	 * is shared. An attached panel then gets HeadViewCallback and FavoriteSelectListener.
	 */
	@Override
	public final void bindHead(BookshelfHeadView headView, BookshelfHeadView otherHeadView,
			SuperBookshelfActivity shelfActivity)
	{
		if (headContainer == null)
		{
			headContainer = new RelativeLayout(activity);
			int height = getHeadHeight();
			android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, height);
			headContainer.setLayoutParams(params);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			headContainer.setBackgroundColor(Color.BLACK);
			headView.addView(headContainer);
			Resources resources = activity.getResources();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// inSampleSize 4 decodes a quarter of each side, one sixteenth of the pixels, and
			// RGB_565 takes 2 bytes per pixel instead of 4.
			options.inSampleSize = 4;
			options.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565;
			setHeadBitmap(BitmapFactory.decodeResource(resources, R.drawable.topgbdefult, options));
		}
		super.bindHead(headView, otherHeadView, shelfActivity);
		if (shelfPanel != null)
		{
			BookShelfPanel panel = shelfPanel;
			HeadViewCallback headViewCallback = new HeadViewCallback(this, headView);
			panel.setVisibilityListener(headViewCallback);
			shelfPanel.setBookListener(new FavoriteSelectListener(this));
		}
	}

	public final void stopSlideshow()
	{
		if (shelfPanel != null)
			shelfPanel.showCommunity();
	}

	/**
	 * The sum is cached; HeadViewCallback.onFlag uses the same 183 dp plus status bar for the
	 * expanded head.
	 */
	private int getHeadHeight()
	{
		if (headHeight == -1)
			headHeight = DisplayUtil.dipToPx(183F) + DisplayUtil.getStatusBarHeight((Context) activity);
		return headHeight;
	}

	/**
	 * The first call with a container and a non-null bitmap builds the image view and its shade.
	 * Later calls show their bitmap in that coverView.
	 */
	public final void setHeadBitmap(Bitmap bitmap)
	{
		if (headContainer != null && bitmap != null && coverView == null)
		{
			ImageView imageView;
			coverView = imageView = new ImageView(activity);
			imageView.setImageBitmap(bitmap);
			int height = getHeadHeight();
			android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, height);
			imageView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			headContainer.addView(imageView, params);
			// dark overlay over the cover image
			View shade = new View(activity);
			android.widget.RelativeLayout.LayoutParams shadeParams = new android.widget.RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			shadeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			shade.setBackgroundColor(Color.BLACK);
			// Alpha 76 of 255 makes the black shade about 30 percent opaque.
			shade.getBackground().setAlpha(76);
			headContainer.addView(shade, shadeParams);
		} else
		{
			// Later bitmaps replace the image, and the view fills the container both ways, with
			// FIT_XY ignoring aspect ratio.
			coverView.setImageBitmap(bitmap);
			android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			coverView.setLayoutParams(params);
			coverView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
		}
	}

	static 
	{
		TAG = "BookshelfProcessor";
	}
}
