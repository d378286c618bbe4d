package com.qd.smreader.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.List;

/**
 * Push callbacks. Only bind results and notification clicks reach the app, as broadcasts on one
 * action; everything else is only logged.
 */
public class PushMessageReceiver extends FrontiaPushMessageReceiver implements PushEventListener {
    public static final String TAG = PushMessageReceiver.class
            .getSimpleName();

    /**
     * 绑定请求的结果通过onBind返回。
     *
     * @param context  BroadcastReceiver的执行Context
     * @param errorCode 绑定接口返回值
     * @param appid    应用id
     * @param userId   应用user id
     * @param channelId 应用channel id
     * @param requestId 向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        // The broadcast below goes out whatever errorCode is; the code is only logged, so a failed
        // bind still sends ids.
        Log.i("baidupush", "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId);

        // 绑定结果以广播发出
        Intent intent = new Intent();
        intent.setAction("com.qd.smreader.push.action.PUSH");
        // Receivers tell the two broadcasts apart by push_type: 0 carries bind ids, 1 carries
        // notification title, description and custom content.
        intent.putExtra("push_type", 0);
        intent.putExtra("push_app_id", appid);
        intent.putExtra("push_user_id", userId);
        intent.putExtra("push_channel_id", channelId);
        context.sendBroadcast(intent);
    }

    /**
     * 接收透传消息的函数。
     *
     * @param context             上下文
     * @param message             推送的消息
     * @param customContentString 自定义内容
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        // Pass-through messages are logged only; nothing reaches the rest of the app.
        Log.i("baidupush", "透传消息 message=\"" + message
                + "\" customContentString=" + customContentString);
    }

    /**
     * 接收通知点击的函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        Log.i("baidupush", "通知点击 title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString);

        // 通知点击后以广播发出
        Intent intent = new Intent();
        intent.setAction("com.qd.smreader.push.action.PUSH");
        // The extras keys differ from the bind broadcast, so receivers must check push_type before
        // reading them.
        intent.putExtra("push_type", 1);
        intent.putExtra("push_title", title);
        intent.putExtra("push_description", description);
        intent.putExtra("push_custom_content", customContentString);
        context.sendBroadcast(intent);
    }

    /**
     * 接收通知到达的函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容
     */
    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContentString) {
        // Arrival is only logged; the app hears about a notification only when it is clicked.
        Log.i("baidupush", "onNotificationArrived  title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString);
    }

    /**
     * setTags() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码
     * @param successTags 设置成功的tag
     * @param failTags  设置失败的tag
     * @param requestId 请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {
        // Tag callbacks only log; success and failure lists are not passed on.
        Log.i("baidupush", "onSetTags" + " errorCode=" + errorCode
                + " sucessTags=" + successTags + " failTags=" + failTags
                + " requestId=" + requestId);
    }

    /**
     * delTags() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码
     * @param successTags 成功删除的tag
     * @param failTags  删除失败的tag
     * @param requestId 请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {
        Log.i("baidupush", "onDelTags" + " errorCode=" + errorCode
                + " sucessTags=" + successTags + " failTags=" + failTags
                + " requestId=" + requestId);
    }

    /**
     * listTag() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码
     * @param tags      当前应用设置的所有tag。
     * @param requestId 请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        // Unlike the other tag callbacks, requestId is not logged here.
        Log.i("baidupush", "onListTags errorCode=" + errorCode + " tags="
                + tags);
    }

    /**
     * 解绑定的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码
     * @param requestId 请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        // Unbinding is only logged; no broadcast tells the app the channel is gone.
        Log.i("baidupush", "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId);

    }

}
