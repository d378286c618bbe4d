package com.qd.smreaderlib.parser.chm;

/**
 * Drops the CHM books kept open while reading.
 */
public class ChmCache {
    public static void release() {
        ChmReader.closeAll();
    }
}
