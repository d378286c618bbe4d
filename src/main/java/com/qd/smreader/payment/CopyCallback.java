package com.qd.smreader.payment;

import com.qd.smreader.util.file.AssetCopier;
import com.qd.smreaderlib.util.Logger;

import java.io.File;

/** Told where the copy of a bought book went; a failed copy is logged. */
final class CopyCallback implements AssetCopier.CopyListener {
    @Override
    public final void onCopied(File target, boolean copied) {
        if (!copied) {
            Logger.logError("cannot copy the bought book to " + target);
        }
    }
}
