/*
 * Uploads a new avatar and, in edit mode, a nickname and gender to the user-info endpoint.
 * onPreExecute shows the waiting view; doInBackground compresses the bitmap, fills resultIntent
 * with the same values, builds a signed URL and uploads through FileUploader. The reply Document
 * is posted to UploadResultHandler, which updates the screen. The task's own result is null, so
 * all outcome handling goes through the handler.
 */
package com.qd.smreader.bookshelf.usergrade;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.qd.smreader.AppConstants;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.net.FileUploader;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreaderlib.parser.ndb.NdbParser;
import com.qd.smreaderlib.util.EncodeUtil;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.hash.FileNameHasher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.w3c.dom.Document;

public final class UserAvatarUploadTask extends AsyncTask<Object, Object, Object>
{
    private final String resultCodePath = "resultState/code";
    private final String errorPath = "resultState/errorList/error";
    /**
     * activity, resultIntent and isEditMode are package-private because UploadResultHandler reads
     * them when the reply arrives.
     */
    Activity activity;
    Intent resultIntent;
    private String nickName = null;
    /**
     * -1 means no gender was given; it is then left out of both the intent and the URL.
     */
    private int gender = -1;
    private Bitmap avatar;
    boolean isEditMode = false;
    /**
     * Built in each constructor with the no-argument Handler constructor, so it binds to the
     * looper of the thread that creates the task; creating the task on the main thread makes the
     * reply handling run there.
     */
    public Handler handler;
    private HashMap<Object, Object> uploadParams;

  	public UserAvatarUploadTask(Activity activity, Intent resultIntent, Bitmap avatar)
	{
        handler = new UploadResultHandler(this);
		this.resultIntent = resultIntent;
		this.avatar = avatar;
		this.activity = activity;
	}

	/**
	 * This form sets edit mode, which changes the success and failure handling in
	 * UploadResultHandler; nickName may be null and gender -1 to leave either one out.
	 */
	public UserAvatarUploadTask(Activity activity, Intent resultIntent, Bitmap avatar, String nickName, int gender)
	{
        handler = new UploadResultHandler(this);
		this.resultIntent = resultIntent;
		this.avatar = avatar;
		this.nickName = nickName;
		this.gender = gender;
		this.activity = activity;
		isEditMode = true;
	}
    @Override
    protected Object doInBackground(Object... arg0)
    {
        return uploadAvatar(nickName, avatar, gender);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        if (activity != null && activity instanceof BaseActivity)
        {
            ((BaseActivity) activity).showWaiting(0);
        }
    }

    /**
     * If encoding throws, the raw nickname is returned, so the URL still carries a value.
     */
    private static String encodeNickname(final String nickname)
    {
        String result = nickname;
        try
        {
            result = EncodeUtil.encode(nickname, "utf-8");
        }
        catch (Exception e)
        {
            Logger.e(e);
        }
        return result;
    }

    private Object uploadAvatar(String nickName, Bitmap avatar, int gender)
    {
        uploadParams = new HashMap<>();
        Bundle data = new Bundle();

        if (nickName != null)
        {
            data.putString("name", nickName);
        }

        File f = null;
        if (avatar != null)
        {
            // JPEG at quality 100; the same bytes go into both the intent and the upload map under
            // the key "img".
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            avatar.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] photo = baos.toByteArray();
            // The bytes are also written to a cache file named aa.dat, which is deleted once the
            // upload returns.
            f = new File(ApplicationInit.appContext.getCacheDir(), "aa.dat");
            FileOutputStream outStream = null;
            try
            {
                outStream = new FileOutputStream(f);
                outStream.write(photo);
                outStream.flush();
                outStream.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (outStream != null)
                {
                    try
                    {
                        outStream.close();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            data.putByteArray("img", photo);
            uploadParams.put("img", photo);
        }

        if (gender != -1)
        {
            data.putInt("gender", gender);
        }

        // The intent gets these values before the upload, so it holds them whatever the reply is;
        // UploadResultHandler hands it back to the activity only on success.
        resultIntent.putExtras(data);

        FileUploader loader = new FileUploader();
        final String nkName = this.nickName;
        final int sexy = this.gender;
        String mobileKey = NdbParser.getMobileKey(ApplicationInit.appContext);
        long ts = System.currentTimeMillis();
        int filecount = 1;
        String sessionid = DisplayUtil.getSessionId();
        String pass = "YOUR_SIGN_SALT";

        // The sign is the hash of mobile key, timestamp, file count, session id and a fixed string
        // joined in that order; the query below repeats each of these values except the fixed
        // string.
        String sign = mobileKey + ts + filecount + sessionid + pass;
        // 计算签名
        sign = new FileNameHasher().hash(sign);
        StringBuffer buffer = new StringBuffer(AppConstants.USER_INFO_UPLOAD_URL);
        buffer.append("&mobilekey=" + mobileKey);
        buffer.append("&ts=" + ts);
        buffer.append("&filecount=" + filecount);
        buffer.append("&sessionid=" + sessionid);
        buffer.append("&sign=" + sign);
        if (nkName != null)
        {
            // Only the nickname is encoded; the other query values are appended as they are.
            buffer.append("&nkname=" + encodeNickname(nkName));
        }
        if (sexy != -1)
        {
            buffer.append("&sexy=" + sexy);
        }
        String uurrll = buffer.toString();
        uurrll = UrlBuilder.build(uurrll);
        loader.setUrl(uurrll);

        // upload runs on this background thread and returns the reply as a Document, which is sent
        // to the handler as the message obj with what set to 0.
        Document doc = loader.upload(uploadParams);
        if (f != null)
        {
            f.delete();
        }
        handler.sendMessage(handler.obtainMessage(0, doc));
        return null;
    }
}
