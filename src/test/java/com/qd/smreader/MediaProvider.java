package com.qd.smreader;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The device's media provider ("media", MediaStore.Images) as its media scanner keeps it: the pictures on the
 * storage card, read at each query, so pictures copied onto the card are listed. A row has the picture's id
 * (its place among the pictures by path, from 1), path, folder (album) name and the time it was added; rows
 * come in the order asked for ("date_added DESC").
 */
public class MediaProvider extends ContentProvider {
	private static final String[] COLUMNS = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
			MediaStore.Images.Media.DATE_ADDED };

	/** The pictures on the card, by path. */
	static List<Path> pictures() throws IOException {
		try (Stream<Path> files = Files.walk(Environment.getExternalStorageDirectory().toPath())) {
			return files.filter(file -> file.getFileName().toString().toLowerCase().matches(".*\\.(png|jpe?g|gif|bmp|webp)")).sorted().collect(Collectors.toList());
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		List<Object[]> rows = new ArrayList<>();
		try {
			for (Path file : pictures()) {
				rows.add(new Object[] { rows.size() + 1L, file.toString(), file.getParent().getFileName().toString(), Files.getLastModifiedTime(file).toMillis() / 1000 });
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		List<String> columns = Arrays.asList(COLUMNS);
		if (order != null) {
			int by = columns.indexOf(order.trim().split(" ")[0]);
			rows.sort((a, b) -> ((Comparable<Object>) a[by]).compareTo(b[by]));
			if (order.trim().toUpperCase().endsWith("DESC")) {
				Collections.reverse(rows);
			}
		}
		MatrixCursor cursor = new MatrixCursor(projection == null ? COLUMNS : projection);
		for (Object[] row : rows) {
			MatrixCursor.RowBuilder added = cursor.newRow();
			for (String column : cursor.getColumnNames()) {
				added.add(row[columns.indexOf(column)]);
			}
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
