/*
 * Keeps per-item bookshelf state in memory, keyed by a normalized path, and persists each item's
 * scroll offset under the "bookshelf" CacheStore group. loadItems, or restoreStatuses from the
 * store, fills the states and sets the sorted flag; sortItems only reorders after that.
 * saveStatuses writes every offset back and then empties memory, so a new load or restore must
 * follow it. setPosition is the only place in-memory offsets change: it also tracks the lowest
 * offset per parent folder, which registerFolder uses to put a folder ahead of its siblings, and
 * the first path seen per file name, which tryOpenFolder uses. Separate maps hold BookItem
 * objects, file-name-to-path lookups and folder sort orders.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.text.TextUtils;
import android.util.Log;

import com.qd.smreader.R;
import com.qd.smreader.bookshelf.BookFileUtils;
import com.qd.smreader.bookshelf.cover.BookItem;
import com.qd.smreader.browser.sort.ItemComparator;
import com.qd.smreader.favorite.FavoriteManager;
import com.qd.smreader.util.CacheStore;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 书架状态管理器<br>
 * 记录书架项的选中状态和位置
 */
public final class BookshelfItemStatusManager {

	/**
	 * Lowest scroll offset set so far for each parent folder path; registerFolder reads it, and
	 * loadItems and clearAll empty it.
	 */
	private HashMap<String, Float> minPositions;

	/**
	 * Parent folders registered by registerFolder, without duplicates; getFolderList returns it
	 * live, and it stays null until the first registration.
	 */
	private List<String> folderList;

	/**
	 * One state per key produced by toStatusKey; this is the only map that starts out non-null.
	 */
	private HashMap<String, ShelfItemState> statuses = new HashMap<String, ShelfItemState>();

	/**
	 * Set when loadItems runs with update false or restoreStatuses finds stored entries; it gates
	 * sortItems and makes restoreStatuses return early, and saveStatuses and reset clear it.
	 */
	private boolean sorted;

	/**
	 * Only paths ending with this suffix are recorded in pathByName.
	 */
	private final String fileSuffix = ".qdo";

	/**
	 * File name to the first path ending with fileSuffix that setPosition saw; later paths with
	 * the same name are ignored until the map is cleared.
	 */
	private HashMap<String, String> pathByName;

	private boolean selectAll;

	/**
	 * Folder path to index, filled by addSortOrder, which drops the descendants of a newly added
	 * path.
	 */
	private HashMap<String, Integer> sortOrders;

	/**
	 * Set by onFolderEntered and cleared only by clearDirty; clearAll leaves it as it is.
	 */
	private boolean dirty;

	private boolean editMode;

	/**
	 * BookItem per caller-given key, not passed through toStatusKey; clearAll does not empty it.
	 */
	protected HashMap<String, BookItem> items;

	/**
	 * File name to absolute path, filled by addFilePath; a later file with the same name replaces
	 * the earlier one.
	 */
	private HashMap<String, String> fileNamePaths;

	private BookshelfItemStatusManager() {

	}

	/**
	 * StatusManagerHolder builds the shared instance through this package-private constructor; the
	 * argument is not read.
	 */
	BookshelfItemStatusManager(byte unused) {
		this();
	}

	/**
	 * Returns the instance held by StatusManagerHolder, so every caller shares the same maps.
	 */
	public static BookshelfItemStatusManager getInstance() {
		return StatusManagerHolder.INSTANCE;
	}

	public final boolean isChecked(String path) {

		boolean checked = false;

		// The lookup does not create a state, so an unknown or empty path reads as unchecked.
		ShelfItemState state = this.getOrCreateStatus(path, false);
		if (state != null) {
			checked = state.isSelected();
		}

		return checked;
	}

	public final void setChecked(String path, boolean checked) {
		// Creates a state if none exists, so checking an unseen path records it.
		this.setCheckedWithFolders(path, checked, true);
	}

	/**
	 * 设置选中状态
	 * 
	 * @param path
	 *            选中路径
	 * @param checked
	 *            选中状态
	 * @param create
	 *            发现没建立过对象是否创建
	 */
	public final void setCheckedWithFolders(String path, boolean checked, boolean create) {
		// With create false, an unknown path is left alone instead of gaining a new state.
		ShelfItemState state = getOrCreateStatus(path, create);
		if (state != null) {
			state.setSelected(checked);
		}
	}

	public final int getIndex(String path) {

		int index = 0;

		// An unknown path gives 0, the same as a stored index of 0.
		ShelfItemState state = getOrCreateStatus(path, false);

		if (state != null) {
			index = state.getPosition();
		}

		return index;
	}

	public final void setIndex(String path, int index) {
		this.setIndexWithCreate(path, index, true);
	}

	public final void setIndexWithCreate(String path, int index, boolean create) {
		ShelfItemState state = this.getOrCreateStatus(path, create);
		if (state != null) {
			state.setPosition(index);
		}
	}

	/**
	 * 获得位置, 没有状态时返回null
	 * 
	 * @param path
	 * @return
	 */
	public final Float getPosition(String path) {

		// Stays null when the path has no state, which lets callers tell a missing state from an
		// offset of 0.
		Float position = null;

		ShelfItemState status = this.getOrCreateStatus(path, false);
		if (status != null) {
			position = status.getScrollOffset();
		} else {
			Log.d("BookshelfItemStatusManager", "retrieve position of {" + path + "} failed");
		}

		return position;
	}

	/**
	 * 登记目录，并把它的位置放到该目录已知最小位置之前
	 * 
	 * @param path
	 */
	public final void registerFolder(String path) {

		if (!TextUtils.isEmpty(path)) {

			// Normalizes first so that the parent folder is taken from the stored key.
			path = toStatusKey(path);

			final String folderName = BookFileUtils.getParentPath(path);

			if (folderList == null) {
				folderList = new ArrayList<String>();
			}

			if (!folderList.contains(folderName)) {
				folderList.add(folderName);
			}

			if (minPositions != null) {

				Float position = minPositions.get(folderName);

				if (position != null) {

					// One below the folder's current minimum puts this entry before every sibling;
					// for example, a minimum of 2.0 gives 1.0, and setPosition then lowers the
					// minimum to 1.0.
					setPosition(path, position - 1);

				} else {

					// A folder with no recorded minimum starts at 0.
					setPosition(path, 0);
				}
			} else {
				// Until some setPosition call has created the map, no position is assigned at all.
				Log.e("BookshelfItemStatusManager", "mFolderMinPosMap is null");
			}
		}
	}

	public final void setPosition(String path, float position) {
		// Creates the state unless the normalized key is empty, in which case nothing below runs.
		ShelfItemState state = getOrCreateStatus(path, true);
		if (state != null) {

			if (pathByName == null) {
				pathByName = new HashMap<String, String>();
			}

			// The suffix test and the stored value both use the raw path, not the normalized key.
			if (path.endsWith(fileSuffix)) {
				String shortName = BookFileUtils.getFileName(path);
				String tmp = pathByName.get(shortName);

				if (TextUtils.isEmpty(tmp)) {
					// 只保留第一次登记的路径
					pathByName.put(shortName, path);
				}
			}

			// An unchanged offset returns before the minimum and the store are touched, but only
			// after the name lookup above has been recorded.
			if (state.getScrollOffset() == position) {
				return;
			}

			state.setScrollOffset(position);

			if (minPositions == null) {
				minPositions = new HashMap<String, Float>();
			}

			// Keeps the smallest offset per parent; for example, a minimum of 3 becomes 1 after
			// setting 1 and stays 1 after setting 5.
			String parent = BookFileUtils.getParentPath(state.getPath());
			if (minPositions.containsKey(parent)) {
				float size = minPositions.get(parent);
				if (size > position) {
					minPositions.put(parent, position);
				}
			} else {
				minPositions.put(parent, position);
			}

			// Every change is written to the store at once, so the stored copy tracks memory
			// between saveStatuses calls.
			saveStatus(state.getPath(), position);

		}
	}

	/**
	 * 内部使用而已
	 * 
	 * @param path
	 *            路径
	 * @param create
	 *            如果没有是否填写新的
	 */
	private ShelfItemState getOrCreateStatus(String path, boolean create) {

		// Lookup and creation share this normalization, so the raw and normalized forms of a path
		// reach the same state.
		path = toStatusKey(path);

		ShelfItemState state = null;
		if (!TextUtils.isEmpty(path)) {
			state = statuses.get(path);
			if (state == null && create) {
				state = new ShelfItemState(path);
				statuses.put(path, state);
			}
		} else {
			Log.d("BookshelfItemStatusManager", "empty symbol try to get status.");
		}

		return state;
	}

	private ShelfItemState removeStatus(String path) {
		path = toStatusKey(path);
		final ShelfItemState state = (statuses != null ? statuses.remove(path) : null);
		return state;
	}

	public final boolean isSelectAll() {
		return selectAll;
	}

	/**
	 * Setting true only changes the flag; setting false also clears the selection of every state.
	 */
	public final void setSelectAll(boolean selectAll) {
		this.selectAll = selectAll;
		if (!selectAll) {
			Iterator<HashMap.Entry<String, ShelfItemState>> iterator = statuses.entrySet().iterator();
			Map.Entry<String, ShelfItemState> entry;

			while (iterator.hasNext()) {
				entry = iterator.next();
				ShelfItemState state = entry.getValue();
				state.setSelected(false);
			}

		}
	}

	public final void sortItems(List<BookItem> items) {
		// Does nothing until a load or restore has set sorted; the order itself comes from
		// ItemComparator.
		if (sorted) {
			Collections.sort(items, new ItemComparator());
		}
	}

	/**
	 * 比较两个item的位置
	 * 
	 * @param first
	 * @param another
	 * @return 1, 0 或 -1
	 */
	public final int comparePosition(String first, String another) {

		int result = 0;

		ShelfItemState status1 = getOrCreateStatus(first, false);
		ShelfItemState status2 = getOrCreateStatus(another, false);

		// An item with a state sorts after one without, and two items without states compare as
		// equal.
		if (status1 != null || status2 != null) {

			if (status1 != null && status2 == null) {

				result = 1;

			} else if (status1 == null && status2 != null) {

				result = -1;

			} else {

				// Both states exist here; for example, offsets 1.0 and 2.5 give -1.
				float value1 = status1.getScrollOffset();
				float value2 = status2.getScrollOffset();

				if (value1 > value2) {
					result = 1;
				} else if (value1 == value2) {
					result = 0;
				} else if (value1 < value2) {
					result = -1;
				}
			}
		}
		return result;
	}

	public final void loadItems(List<BookItem> items, boolean update) {

		// Passing update true forces a rebuild; otherwise only the first load after a reset or
		// save rebuilds.
		if (update || !sorted) {
			if (minPositions != null) {
				minPositions.clear();
			}

			if (pathByName != null) {
				pathByName.clear();
			}

			// A null or empty list keeps the existing states.
			if (items != null && (items.size() > 0)) {

				if (statuses != null) {
					// Old states are dropped, but the store keeps the entries of removed items
					// until saveStatuses or reset clears it.
					statuses.clear();
				} else {
					statuses = new HashMap<String, ShelfItemState>();
				}

				// Items named with this label are kept even when exists() is false.
				final String pokeString = DisplayUtil.getContext().getString(R.string.label_poke_package);

				Iterator<BookItem> iterator = items.iterator();

				int position = 0;
				while (iterator.hasNext()) {
					BookItem item = iterator.next();
					// Mutates the caller's list by removing missing items and empty folders, and
					// position counts only the kept items; for example, [A, missing B, C] gives A
					// 0 and C 1.
					if (item.exists() || item.getName().equals(pokeString)) {

						if (item.isFolder() && item.getChildren().size() == 0) {
							iterator.remove();
							continue;
						}

						assignPositions(item, position, true);
						position++;
					} else {
						iterator.remove();
					}
				}

			}
		}

		// A load with update true never sets sorted.
		if (!update) {
			sorted = true;
		}
	}

	public final boolean isSorted() {
		return sorted;
	}

	public final boolean restoreStatuses() {

		if (sorted) {
			// 已经排序过
			return true;
		}

		boolean result = false;

		// Each key is cast to String and each value to Float, so the group must hold only float
		// entries such as those saveStatus writes.
		Map<?, ?> positions = CacheStore.getAll("bookshelf");

		for (Map.Entry<?, ?> entry : positions.entrySet()) {

			String path = (String) entry.getKey();
			float position = (Float) entry.getValue();

			if (statuses == null) {
				statuses = new HashMap<String, ShelfItemState>();
			}

			// Goes through setPosition, which also rebuilds the folder minimums and the name
			// lookups.
			this.setPosition(path, position);

			result = true;
		}

		// An empty store leaves sorted false, so a later loadItems still builds the positions.
		sorted = result;

		return result;
	}

	private void assignPositions(BookItem item, int index, boolean recursive) {

		if (TextUtils.isEmpty(item.getSymbol())) {
			Log.d("BookshelfItemStatusManager", "symbol is null " + item.toString());
		}

		// The offset is the index within the parent, so the children of each folder restart from
		// 0.
		float css = index;

		final String pokeString = DisplayUtil.getContext().getString(R.string.label_poke_package);

		setPosition(item.getSymbol(), css);

		// 如果为目录则递归到最后层
		if (recursive) {

			// Missing children are removed from the folder's list and are not counted; empty child
			// folders are kept, unlike at the top level in loadItems.
			Iterator<BookItem> iterator = item.getChildren().iterator();

			index = 0;

			while (iterator.hasNext()) {

				BookItem child = iterator.next();

				if (child.exists() || child.getName().equals(pokeString)) {
					assignPositions(child, index, recursive);
					index++;
				} else {
					iterator.remove();
				}

			}
		}
	}

	public final void removeItem(String path) {

		// Status removal normalizes the path, while the maps below are keyed by the path as given.
		removeStatus(path);

		if (minPositions != null) {
			// Drops the minimum recorded for this path when it was used as a parent folder.
			minPositions.remove(path);
		}

		if (pathByName != null) {

			final String shortName = BookFileUtils.getFileName(path);

			// Removes the name lookup only when it points at this exact path.
			if (path.equals(pathByName.get(shortName))) {
				pathByName.remove(shortName);
			}
		}

		// 全局删除
		detachItem(path);

		String shortName = BookFileUtils.getFileName(path);
		if (!TextUtils.isEmpty(shortName)) {
			String tmp = getFilePath(shortName);
			if (!TextUtils.isEmpty(tmp) && path.equals(tmp)) {
				detachItem(tmp);
			}
		}
	}

	public final void renameStatusPrefix(final String oldFolderName, final String newFolderName) {

		HashMap<String, ShelfItemState> newKeys = new HashMap<String, ShelfItemState>();

		if (statuses != null) {

			Iterator<HashMap.Entry<String, ShelfItemState>> iterator = statuses.entrySet().iterator();

			Map.Entry<String, ShelfItemState> entry;

			while (iterator.hasNext()) {
				entry = iterator.next();
				final ShelfItemState state = entry.getValue();

				String tempPath = entry.getKey();
				String tmpFolderName = BookFileUtils.getParentPath(tempPath);
				// Only direct children move; deeper descendants and the folder's own state keep
				// their keys.
				if (tmpFolderName != null && tmpFolderName.equals(oldFolderName)) {
					iterator.remove();

					// Both folder names are quoted so replaceFirst treats them literally.
					tempPath = tempPath.replaceFirst(Pattern.quote(oldFolderName), Matcher.quoteReplacement(newFolderName));

					state.setPath(tempPath);

					// Collected separately and added after the loop, because putting into statuses
					// while iterating over it would break the iterator.
					newKeys.put(tempPath, state);
				}
			}

			statuses.putAll(newKeys);
		}
	}

	/**
	 * 把原来的状态移到新的状态中
	 * 
	 * @param oldPath
	 * @param newPath
	 */
	public final void moveStatus(String oldPath, String newPath) {

		// An unknown old path leaves nothing to move.
		ShelfItemState origState = removeStatus(oldPath);
		if (origState != null) {
			// setPosition creates the new state, updates the minimum and writes the offset to the
			// store; the stored entry for the old path is not removed.
			setPosition(newPath, origState.getScrollOffset());

			ShelfItemState targetState = getOrCreateStatus(newPath, false);

			if (targetState != null && origState != null) {
				// Index and selection are copied after the offset, so the new state carries all
				// three values.
				targetState.setPosition(origState.getPosition());
				targetState.setSelected(origState.isSelected());
			}
		}
	}

	public final void saveStatuses() {

		if (statuses != null) {

			// Clearing first means that only the current states end up in the store.
			CacheStore.clear("bookshelf");

			for (Map.Entry<String, ShelfItemState> entry : statuses.entrySet()) {
				saveStatus(entry.getKey(), entry.getValue().getScrollOffset());
			}

			// Afterwards memory is empty and sorted is false, so restoreStatuses or loadItems must
			// run before positions are read again.
			statuses.clear();
		}

		sorted = false;

		clearAll();
	}

	/**
	 * Empties every lookup map but leaves items, selectAll, editMode and dirty unchanged.
	 */
	private void clearAll() {

		if (minPositions != null) {
			minPositions.clear();
		}

		if (folderList != null) {
			folderList.clear();
		}

		if (sortOrders != null) {
			sortOrders.clear();
		}

		if (pathByName != null) {
			pathByName.clear();
		}

		if (fileNamePaths != null) {
			fileNamePaths.clear();
		}

		if (statuses != null) {
			statuses.clear();
		}
	}

	public final boolean tryOpenFolder(String name, boolean entered) {

		boolean result = false;

		if (pathByName != null) {

			// A known name returns true whether or not entered is set; entered only decides
			// whether onFolderEntered runs.
			if (pathByName.containsKey(name)) {
				if (entered) {
					onFolderEntered(pathByName.get(name));
				}
				result = true;
			}
		}

		return result;
	}

	public final String getPathByName(String name) {
		return pathByName != null ? pathByName.get(name) : null;
	}

	/**
	 * 目录登陆完成
	 * 
	 * @param path
	 */
	public final void onFolderEntered(String path) {

		String firstPath = toStatusKey(path);

		// Registers the entry's parent folder and places the entry before its siblings, then does
		// the same one level up unless that level is the storage root.
		registerFolder(firstPath);

		String folderPath = BookFileUtils.getParentPath(firstPath);

		if (!TextUtils.isEmpty(folderPath) && !folderPath.equals(StoragePaths.getRootPath())) {
			registerFolder(folderPath);
		}

		// 作为标示
		dirty = true;

		FavoriteManager.getInstance().refresh();
	}

	public final int countChildren(String folderPath) {

		int result = 0;

		// Counts nothing unless the folder itself has a state; the count includes the folder's own
		// key and every key sharing its string prefix, so keys /r/f, /r/f/x and /r/f/y give 3.
		if (statuses != null && statuses.containsKey(folderPath)) {

			for (Map.Entry<String, ShelfItemState> entry : statuses.entrySet()) {
				if (entry.getKey().startsWith(folderPath)) {
					result++;
				}
			}
		}

		return result;
	}

	/**
	 * 校验是否有选中的内容
	 * 
	 * @param items
	 * @return
	 */
	public final boolean hasCheckedItem(List<BookItem> items) {

		boolean result = false;

		for (int i = 0; i < items.size(); i++) {

			BookItem item = items.get(i);

			// A folder with children counts as checked only through a checked child, and its own
			// flag is not read; an empty folder uses its own flag.
			if (item.isFolder()) {
				List<BookItem> children = item.getChildren();

				if (children.size() > 0) {

					if (hasCheckedItem(children)) {
						result = true;
						break;
					}

				} else {
					if (isChecked(item.getSymbol())) {
						result = true;
						break;
					}
				}
			} else {

				if (isChecked(item.getSymbol())) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * 接口统一<br>
	 * 把外部传入的path多剥掉几层皮，变成图书完整的path
	 * 
	 * @param path
	 * @return 图书完整的path
	 */
	private static String toStatusKey(String path) {

		if (!TextUtils.isEmpty(path)) {
			// Paths outside the storage root become the root, a separator and
			// BookFileUtils.getFileName(path), so two such paths with the same file name share one
			// key; empty input is returned unchanged.
			if (!path.startsWith(StoragePaths.getRootPath())) {
				path = StoragePaths.getRootPath() + File.separator + BookFileUtils.getFileName(path);
			}
		}

		return path;
	}

	public final void reset() {

		// Unlike saveStatuses, this wipes the stored offsets without writing the current ones.
		sorted = false;

		CacheStore.clear("bookshelf");

		clearAll();
	}

	private static void saveStatus(String path, float position) {
		// Writes one float under the path in the bookshelf group, replacing any earlier value.
		CacheStore.put("bookshelf", path, position, float.class);
	}

	public final List<String> getFolderList() {
		return folderList;
	}

	public final void addSortOrder(String path, int index) {

		if (sortOrders == null) {
			sortOrders = new HashMap<String, Integer>();
		}

		boolean isChildOrSame = false;

		// Strict descendants of the new path are removed; if the new path equals or lies under a
		// stored key, nothing is added and that key keeps its index. For example, with /r/a/b
		// stored, adding /r/a removes it and stores /r/a, and adding /r/a/b afterwards is ignored.
		if (sortOrders.size() > 0) {
			// 过滤出子目录
			Iterator<HashMap.Entry<String, Integer>> iterator = sortOrders.entrySet().iterator();

			while (iterator.hasNext()) {

				Map.Entry<String, Integer> entry = iterator.next();

				if (entry.getKey().startsWith(path)) {

					if (!entry.getKey().equals(path)) {
						iterator.remove();
						continue;
					}

				}

				if (path.startsWith(entry.getKey())) {
					isChildOrSame = true;
					break;
				}
			}
		}

		if (!isChildOrSame) {
			sortOrders.put(path, index);
		}
	}

	public final HashMap<String, Integer> getSortOrders() {
		// Returns the live map, which is null before the first addSortOrder.
		return sortOrders;
	}

	public final void removeFolder(String folderName) {
		if (folderList != null) {
			folderList.remove(folderName);
		}
	}

	/**
	 * Registers the item for getItem and detachItem lookups.
	 */
	public final void putItem(String path, BookItem item) {

		if (items == null) {
			items = new HashMap<String, BookItem>();
		}

		// A later put under the same key replaces the earlier item.
		items.put(path, item);
	}

	public final BookItem getItem(String path) {

		BookItem item = null;

		if (items != null) {
			item = items.get(path);
		}

		return item;
	}

	private BookItem detachItem(String key) {
		BookItem item = null;
		if (items != null) {
			item = items.remove(key);
		}
		return item;
	}

	public final boolean replaceItemKey(String oldKey, String newKey) {

		boolean result = false;

		if (items != null) {

			// Returns false and changes nothing when oldKey has no item; an item already under
			// newKey is replaced.
			BookItem item = items.remove(oldKey);

			if (item != null) {
				items.put(newKey, item);
				result = true;
			}
		}

		return result;
	}

	public final void addFilePath(File file) {
		if (fileNamePaths == null) {
			fileNamePaths = new HashMap<String, String>();
		}
		fileNamePaths.put(file.getName(), file.getAbsolutePath());
	}

	public final void clearFilePaths() {
		if (fileNamePaths != null) {
			fileNamePaths.clear();
		}
	}

	/**
	 * 自动把名字替换成路径
	 * 
	 * @param name
	 * @return
	 */
	public final String getFilePath(String name) {
		String result = null;

		if (fileNamePaths != null) {
			// Null when nothing was added under the name, or after clearFilePaths or clearAll.
			result = fileNamePaths.get(name);
		}

		return result;
	}

	/** In edit mode items are selected and dragged, and the add-book cell is hidden. */
	public final boolean isEditMode() {
		return editMode;
	}

	public final void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public final boolean isDirty() {
		// True from any onFolderEntered call until clearDirty.
		return dirty;
	}

	public final void clearDirty() {
		dirty = false;
	}

}
