package com.qd.unrar;

/**
 * An entry of a RAR archive: its name and unpacked size.
 */
final class ArchivedFileEntry {
    private final String fileName;
    private final long size;

    ArchivedFileEntry(String fileName, long size) {
        this.fileName = fileName;
        this.size = size;
    }

    String getFileName() {
        return fileName;
    }
}
