package com.qd.smreader.zone.ndaction;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;

import com.qd.smreader.favorite.model.BookMarkEntity;
import com.qd.smreader.favorite.model.ChapterFavorite;
import com.qd.smreader.favorite.model.FavoriteBook;
import com.qd.smreader.favorite.model.FavoriteComment;
import com.qd.smreaderlib.util.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One in-app command "ndaction:name(value)": its name, the value the action's ParamParser split,
 * and the named parameters. It travels to the reader as the "key_entity" extra.
 */
public class ActionParams implements Serializable {
	private static final long serialVersionUID = 1L;

	private static final String PREFIX = "ndaction:";

	private String url;
	private String actionName;
	private String primaryValue;
	private String secondaryValue;
	private final HashMap<String, String> params = new HashMap<String, String>();
	private int sourceType;
	private int readType;
	private String chapterIndex;

	private transient Bundle bundle;
	private transient FavoriteBook favoriteBook;
	private transient BookMarkEntity bookMark;
	private transient FavoriteComment favoriteComment;
	private transient ChapterFavorite chapterFavorite;

	public ActionParams(String url) {
		this.url = url;
	}

	/**
	 * @return null when the address is no "ndaction:" command
	 */
	public static ActionParams parse(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		String text = url.trim();
		if (!text.toLowerCase(Locale.getDefault()).startsWith(PREFIX)) {
			return null;
		}
		int open = text.indexOf('(');
		String name;
		String value;
		if (open < 0) {
			name = text.substring(PREFIX.length());
			value = "";
		} else {
			name = text.substring(PREFIX.length(), open);
			int close = text.lastIndexOf(')');
			value = close > open ? text.substring(open + 1, close) : text.substring(open + 1);
		}
		name = name.trim().toLowerCase(Locale.getDefault());
		if (name.length() == 0) {
			return null;
		}
		ActionParams params = new ActionParams(text);
		params.setActionName(name);
		NdActionRegistry.dispatch(params, name, value);
		return params;
	}

	/**
	 * Logs a command that a form button ran.
	 */
	public static void recordAction(String url) {
		ActionParams params = parse(url);
		if (params != null) {
			Logger.debug("ndaction " + params.getAction() + ": " + url);
		}
	}

	public final String getUrl() {
		return url;
	}

	public final String getAction() {
		return actionName;
	}

	public final void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public final String getValue() {
		return primaryValue;
	}

	public final void setPrimaryValue(String value) {
		this.primaryValue = value;
	}

	public final void setSecondaryValue(String value) {
		this.secondaryValue = value;
	}

	public final String getParam(String key) {
		return params.get(key);
	}

	public final void putParam(String key, String value) {
		params.put(key, value);
	}

	/**
	 * The named parameters, as the cache key of the request they belong to.
	 */
	public final ContentValues getKey() {
		ContentValues values = new ContentValues();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			values.put(entry.getKey(), entry.getValue());
		}
		return values;
	}

	/**
	 * The book of a reading command: its id, and the address of its catalogue.
	 */
	public final String getBookId() {
		return primaryValue;
	}

	public final String getBookUrl() {
		return TextUtils.isEmpty(secondaryValue) ? primaryValue : secondaryValue;
	}

	public final Bundle getBundle() {
		return bundle;
	}

	public final void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	public final FavoriteBook getFavoriteBook() {
		return favoriteBook;
	}

	public final void setFavoriteBook(FavoriteBook favoriteBook) {
		this.favoriteBook = favoriteBook;
	}

	public final BookMarkEntity getBookMark() {
		return bookMark;
	}

	public final void setBookMark(BookMarkEntity bookMark) {
		this.bookMark = bookMark;
	}

	public final void setFavoriteComment(FavoriteComment favoriteComment) {
		this.favoriteComment = favoriteComment;
	}

	public final ChapterFavorite getChapterFavorite() {
		return chapterFavorite;
	}

	public final void setChapterFavorite(ChapterFavorite chapterFavorite) {
		this.chapterFavorite = chapterFavorite;
	}

	public final void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public final int getReadType() {
		return readType;
	}

	public final void setReadType(int readType) {
		this.readType = readType;
	}

	public final String getChapterIndex() {
		return chapterIndex;
	}

	public final void setChapterIndex(String chapterIndex) {
		this.chapterIndex = chapterIndex;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ActionParams)) {
			return false;
		}
		ActionParams other = (ActionParams) o;
		return TextUtils.equals(url, other.url) && TextUtils.equals(actionName, other.actionName);
	}

	@Override
	public int hashCode() {
		return url == null ? 0 : url.hashCode();
	}

	@Override
	public String toString() {
		return url;
	}
}
