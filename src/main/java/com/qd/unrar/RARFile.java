package com.qd.unrar;

import com.github.junrar.Archive;
import com.github.junrar.rarfile.FileHeader;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreaderlib.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

public class RARFile {

	static {
		DisplayUtil.loadLibrary("unrar");
	}

	private static String rarFilePath;

	private static RARFile rarFile = null;

	/**
	 * A new path discards the old instance and clears the shared entry list, so names from one
	 * archive never show up for another. The same path returns the cached instance and keeps its
	 * list.
	 */
	public static RARFile getInstance(String path) throws FileNotFoundException {
		if (rarFile == null || rarFilePath == null || !rarFilePath.equals(path)) {
			rarFile = null;
			rarFile = new RARFile(path);
			filelist.clear();
		}
		return rarFile;
	}

	public RARFile(String path) throws FileNotFoundException {
		// The path is shared by all instances and is set before the existence check.
		rarFilePath = path;
		File file = new File(rarFilePath);
		if (!file.exists())
			throw new FileNotFoundException("Could not find " + path);
	}

	private static ArrayList<ArchivedFileEntry> filelist = new ArrayList<ArchivedFileEntry>();

	public ArrayList<String> getArchivedFiles() {
		// The list loads only when it is empty. An archive with no entries reruns readList on
		// every call.
		if (filelist.size() <= 0) {
			// Entry names are decoded as GBK. addFile fills filelist, as the native reader's callback
			// does; the list is read by the pure-Java reader.
			if (!readList(rarFilePath, "gbk")) {
				filelist.clear();
			}
		}

		ArrayList<String> fileNames = new ArrayList<String>();
		for (int i = 0; i < filelist.size(); i++) {
			fileNames.add(filelist.get(i).getFileName());
		}
		return fileNames;
	}

	// 由本地代码在读取文件列表时回调
	private void addFile(String fileName, long unpSize) {
		filelist.add(new ArchivedFileEntry(fileName, unpSize));
	}

	/**
	 * 开始解压Rar文件中的一个文件
	 * 
	 * @param fileName
	 *            Rar文件中要解压的文件名
	 * @param path
	 *            想要将文件解压到那个文件夹
	 * @return 是否解压成功
	 */
	public boolean extractFile(String fileName, String path) {
		return extract(rarFilePath, fileName, path, "gbk");
	}

	/** Lists the archive's files through junrar, handing each to addFile. */
	private boolean readList(String filePath, String charSet) {
		Archive archive = null;
		try {
			archive = new Archive(new File(filePath));
			for (FileHeader header : archive.getFileHeaders()) {
				if (!header.isDirectory()) {
					addFile(entryName(header, charSet), header.getFullUnpackSize());
				}
			}
			return true;
		} catch (Exception e) {
			Logger.e(e);
			return false;
		} finally {
			close(archive);
		}
	}

	/** Unpacks the entry through junrar into the folder, under the entry's own file name. */
	private boolean extract(String rarPath, String rarEntryName, String destPath, String charSet) {
		Archive archive = null;
		try {
			archive = new Archive(new File(rarPath));
			for (FileHeader header : archive.getFileHeaders()) {
				if (!header.isDirectory() && entryName(header, charSet).equals(rarEntryName)) {
					OutputStream out = new FileOutputStream(new File(destPath, new File(rarEntryName).getName()));
					try {
						archive.extractFile(header, out);
					} finally {
						out.close();
					}
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			Logger.e(e);
			return false;
		} finally {
			close(archive);
		}
	}

	/** A name stored in Unicode is taken as it is, any other is decoded with the charset. */
	private static String entryName(FileHeader header, String charSet) {
		String name = header.isUnicode() ? header.getFileName()
				: new String(header.getFileNameByteArray(), Charset.forName(charSet));
		return name.replace('\\', '/');
	}

	private static void close(Archive archive) {
		if (archive != null) {
			try {
				archive.close();
			} catch (IOException e) {
				Logger.e(e);
			}
		}
	}

	private native boolean extraFile(String rarPath, String rarEntryName, String destPath, String charSet);

	private native boolean loadList(String filePath, String charSet);
}
