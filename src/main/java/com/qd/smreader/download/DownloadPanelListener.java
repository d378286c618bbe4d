/*
 * Keeps a DownloadPanel in step with service callbacks. Progress and finish act only when the
 * callback's type and id match the panel's current task, while error and cancel close the panel
 * for any task. The other callbacks are left empty.
 */
package com.qd.smreader.download;

final class DownloadPanelListener extends DownloadClientBase {

    DownloadPanelListener(DownloadPanel panel) {
        super();
        this.panel = panel;
    }

    final DownloadPanel panel;

    @Override
    public final void onStart() {
    }

    @Override
    public final void onBytesProgress(int i, String s, long l, long l1) {
    }

    @Override
    public final void onFinish(int i, String s) {
        // A null task or task id means the panel is tracking nothing, so the finish is ignored.
        if (panel.task != null && panel.task.getId() != null && panel.task.getType() == i
                && panel.task.getId().equals(s)) {
            panel.finish();
        }
    }

    @Override
    public final void onProgress(int i, String s, int j) {
        if (panel.task == null || panel.task.getId() == null || panel.task.getType() != i
                || !panel.task.getId().equals(s))
            return;
        panel.progressBar.setProgress(j);
        // j is in tenths of a percent: j = 537 gives 537 / 10F = 53.7, shown as "53.7%".
        panel.progressText.setText((new StringBuilder()).append(j / 10F).append("%").toString());
    }

    @Override
    public final void onError(int i, String s) {
        // Unlike onFinish and onProgress, there is no type or id check here, so an error from any
        // task closes the panel.
        panel.finish();
    }

    @Override
    public final void onPause(int i, String s) {
    }

    @Override
    public final void onResume(int i, String s) {
    }

    @Override
    public final void onTotalSize(int i, String s, long l) {
    }

    @Override
    public final void onCancel(int i, String s) {
        // As with onError, a cancel from any task closes the panel.
        panel.finish();
    }
}
