/*
 * Drives the splash screen. showSplashImage puts a full-screen ad picture into the container and
 * schedules its end through SplashHandler. showRootAd shows an install offer with a download
 * toggle and a start button. Both paths end in finishSplash, which hides the container on a skip,
 * frees the picture and notifies the OnAdFinishedListener. close() must be called before the
 * manager is collected, or finalize logs an IllegalStateException.
 */
package com.qd.smreader.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qd.netprotocol.NdAdvData.RootInfo;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.common.BitmapUtil;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.util.CacheStore;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.request.RequestHelper;
import com.qd.smreader.util.viewconfig.SkinManager;
import com.qd.smreaderlib.util.Logger;

import java.io.File;

/** 闪屏、裂变页面管理类 */
public final class SplashAdManager {

    private final String tag = "AdvManager";

    private ViewGroup container;
    Context context;
    /**
     * skipped is set by skip() or showRootAd, and decides whether finishSplash hides the container
     * and calls the listener. adShown is true only between a picture being added and finishSplash.
     */
    private boolean finished, skipped, closed, adShown;

    private Bitmap adBitmap;
    private ImageView adImage;
    private OnAdFinishedListener finishListener;

    public SplashAdManager(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        finished = false;
        skipped = false;
        closed = false;
        adShown = false;
        // The container must already hold a view with id skip_splash_textView.
        TextView skipButton = (TextView) this.container.findViewById(R.id.skip_splash_textView);
        skipButton.setOnClickListener(new SkipClickListener(this));
    }

    public final void setListener(OnAdFinishedListener listener) {
        this.finishListener = listener;
    }

    /**
     * Starts the splash state. Without an ad to wait for (no version to ask the server with) it
     * counts as finished at once, so the loading view goes with the first loading message.
     */
    public final void load(boolean waitForAd) {
        finished = !waitForAd;
        skipped = false;
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
        if (!closed) {
            Logger.error(new IllegalStateException("AdvManager has created, but never closed."));
        }
    }

    public final void close() {
        closed = true;
    }

    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    public final boolean isFinished() {
        return finished;
    }

    public final void skip() {
        skipped = true;
    }

    public final boolean isSkipped() {
        return skipped;
    }

    /**
     * Bound to the looper of the thread that constructs the manager, so the delayed finish runs on
     * that thread.
     */
    private Handler handler = new SplashHandler(this);

    public final void showSplashImage(String pictureSrc, long stayTime, String dataURL, String dataInclude) {
        if (context == null || container == null) {
            return;
        }
        // A missing path or a zero stay time ends the splash at once, without touching the
        // container.
        if (TextUtils.isEmpty(pictureSrc) || stayTime == 0) {
            finishSplash();
            return;
        }
        File splash = new File(pictureSrc);
        // 图片文件不存在的时候
        if (!(splash.exists() && splash.isFile())) {
            finishSplash();
            return;
        }
        // 添加闪屏图片到界面
        adShown = true;
        // 添加封面图
        adImage = new ImageView(context);
        adImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // 设置全屏
        ViewGroup.LayoutParams containLayoutP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //插到倒数第二个子View之前
        int count = container.getChildCount();
        // Inserts the image below the container's last two children, for example at index 1 when
        // there are three, so those two stay drawn on top. With one child or none, it goes to
        // index 0.
        if (count > 1) {
            container.addView(adImage, count - 2, containLayoutP);
        } else {
            container.addView(adImage, 0, containLayoutP);
        }
        //跳过按钮
        View skipView = container.findViewById(R.id.skip_splash_textView);
        skipView.setVisibility(View.VISIBLE);
        // 从本地文件中获取
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 takes 2 bytes per pixel instead of 4, halving the decoded picture's memory.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        adBitmap = BitmapFactory.decodeFile(pictureSrc, options);
        adImage.setImageBitmap(adBitmap);
        adImage.setOnClickListener(new AdClickListener(this, dataURL, dataInclude));
        // A positive stayTime posts message 121212, which SplashHandler turns into finishSplash
        // after that many milliseconds. A negative value shows the image and finishes straight
        // away.
        if (stayTime > 0) {
            // 间隔后消失
            if (handler != null) {
                handler.sendEmptyMessageDelayed(121212, stayTime);
            }
        } else {
            finishSplash();
        }
    }

    /**
     * 在容器中显示RootInfo对应的界面
     */
    public final void showRootAd(Context context, String imgSrc, RootInfo rootInfo, OnRootAdClickListener listener) {
        // Set before the checks, so even an early return leaves the splash counted as skipped.
        skipped = true;
        if (context == null || container == null || listener == null) {
            return;
        }
        if ((rootInfo != null) && AdvManager.needsInstall(context, rootInfo.name, rootInfo.version)) {
            View rootView = View.inflate(context, R.layout.layout_panda_root, null);
            // 设置全屏
            ViewGroup.LayoutParams containLayoutP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(rootView, containLayoutP);
            //图片
            if (!TextUtils.isEmpty(imgSrc)) {
                final BitmapDrawable adBitmap = new BitmapDrawable(context.getResources(), imgSrc);
                View rootLayout = rootView.findViewById(R.id.pandaRootLayout);
                rootLayout.setBackgroundDrawable(adBitmap);
            }
            TextView appTextView = (TextView) rootView.findViewById(R.id.app_name);
            appTextView.setText(rootInfo.title);
            try {
                int color = DisplayUtil.parseColor(rootInfo.styleFont, "161616");
                appTextView.setTextColor(color);
            } catch (Exception e) {
                Logger.error(e);
            }
            View appLayout = rootView.findViewById(R.id.app_layout);
            View selector = rootView.findViewById(R.id.selector);
            SkinManager.getInstance().applySkin(selector, false);
            // 广告本地需要被下载的情况
            if (rootInfo.state == 0 || rootInfo.state == 2 && DownloadManager.canAutoDownload()) {
                selector.setSelected(true);
                rootInfo.needDownLoad = true;
            }
            appLayout.setOnClickListener(new DownloadToggleListener(this, selector, rootInfo));
            ImageView startTextView = (ImageView) rootView.findViewById(R.id.start);
            startTextView.setOnClickListener(new StartClickListener(this, listener, rootInfo));
            // 向后透穿的点击事件屏蔽
            rootView.setOnTouchListener(new AdTouchListener(this));
        } else {
            finishSplash();
        }
    }

    final void finishSplash() {
        adShown = false;
        // 改变状态
        finished = true;
        if (container != null) {
            // 跳过时隐藏容器
            container.setVisibility(skipped?View.GONE:View.VISIBLE);
        }
        // 移除图片
        if (skipped && container != null && adImage != null) {

                container.removeView(adImage);

            if (adBitmap != null && !BitmapUtil.isBitmapUnusable(adBitmap)) {
                adBitmap.recycle();
            }
        }

        // The first-install flag defaults to true when absent and is copied into promptEnabled.
        // requestCallUp runs only when the flag is false.
        Boolean bool = (Boolean) CacheStore.getValue("PushInfo", "isFirstInstall", true, boolean.class);
        ApplicationInit.promptEnabled = bool;
        // 是否第一次安装
        if (!bool) {
            RequestHelper.requestCallUp(new NdDataHandler(), 1);
        }
        // 跳过后通知监听
        if (finishListener != null) {
            // Only skipped endings reach the listener, so a timed-out ad never calls onFinished
            // here.
            if (skipped) {
                finishListener.onFinished();
            }
        }
    }

}
