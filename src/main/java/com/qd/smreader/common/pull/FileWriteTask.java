package com.qd.smreader.common.pull;

import com.qd.smreaderlib.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a cache file off the calling thread. The bytes go to a temporary file first, which then
 * replaces the target, so a reader never sees half a file.
 */
final class FileWriteTask implements Runnable {

    private final byte[] bytes;
    private final File file;

    FileWriteTask(byte[] bytes, File file) {
        this.bytes = bytes;
        this.file = file;
    }

    @Override
    public void run() {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File temp = new File(file.getPath() + ".tmp");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(temp);
            out.write(bytes);
            out.close();
            out = null;
            if (!temp.renameTo(file)) {
                file.delete();
                temp.renameTo(file);
            }
        } catch (IOException e) {
            Logger.error(e);
            temp.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
}
