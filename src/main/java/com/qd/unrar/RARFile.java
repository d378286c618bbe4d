package com.qd.unrar;

import com.qd.smreader.util.DisplayUtil;

import java.io.File;
import java.io.FileNotFoundException;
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
		// The list loads only when it is empty. An archive with no entries reruns loadList on
		// every call.
		if (filelist.size() <= 0) {
			// Entry names are decoded as GBK. The native callback addFile fills filelist.
			loadList(rarFilePath, "gbk");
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
		return extraFile(rarFilePath, fileName, path, "gbk");
	}

	private native boolean extraFile(String rarPath, String rarEntryName, String destPath, String charSet);

	private native boolean loadList(String filePath, String charSet);
}
