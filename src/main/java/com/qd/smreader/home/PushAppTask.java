/*
 * Fetches the app push advert in the background and shows it as a custom notification when it is
 * new. doInBackground parses the server's XML reply into the fields and stores the push id and
 * version in the "PushInfo" preferences. It also loads the icon bitmap, and onPostExecute then
 * builds the notification from those fields. Since the fields are written by the worker and read
 * afterwards, one task instance serves a single run. A tap either opens a confirm dialog or starts
 * the download service directly, as DownloadManager.shouldConfirmDownload chooses.
 */
package com.qd.smreader.home;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qd.smreader.AppConstants;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.common.PushAppDialogActivity;
import com.qd.smreader.common.PushAppDownloadService;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.download.HttpMethod;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.util.Utils;
import com.qd.smreaderlib.util.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class PushAppTask extends AsyncTask<Object, Boolean, Boolean>
{
	private Context context = null;
	private int pushId = 0;
	/**
	 * Float.MIN_VALUE is the smallest positive float. When no "ver" is parsed it differs from the
	 * 0.0 default read on a first run, so the push still counts as new.
	 */
	private float pushVersion = Float.MIN_VALUE;
	private String title = "";
	private String description = "";
	private String url = "";
	private String iconUrl = "";
	/**
	 * Small icon of the notification, also used as the image when no bitmap was loaded.
	 */
	private int iconResId = R.drawable.push_icon;
	private Bitmap iconBitmap = null;

	public PushAppTask(Context context)
	{
		this.context = context;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

	@Override
	protected void onCancelled()
	{
		super.onCancelled();
	}

	@Override
	protected Boolean doInBackground(Object... params)
	{
		// The icon is fetched only for a new push that has an icon URL; loadImageSync blocks,
		// which is why it runs here on the worker thread.
		boolean loaded = loadPushInfo();
		if (loaded && !TextUtils.isEmpty(iconUrl))
		{
			iconBitmap = ImageLoader.getInstance().loadImageSync(iconUrl, Utils.getImageSize(0));
		}
		return loaded;
	}

	private boolean loadPushInfo()
	{
		// "push_id" and "push_ver" here remember the last push handled.
		SharedPreferences preference = ApplicationInit.appContext.getSharedPreferences("PushInfo", Context.MODE_PRIVATE);
		DownloadManager dm = DownloadManager.create(HttpMethod.get);
		String url = UrlBuilder.buildUrl(AppConstants.PUSH_APP_URL);
		// A null document skips all parsing and falls through to return false.
		Document documents = dm.getDocument(url);
		if (documents != null)
		{
			// 检测返回状态是否正常
			Element eCode = (Element) documents.getElementsByTagName("code").item(0);
			// Any result code other than "0" after trimming means failure and nothing is stored; "
			// 0 " passes, while "1" does not.
			NodeList nlCode = eCode.getChildNodes();
			if (nlCode == null || nlCode.getLength() <= 0 || !"0".equals(nlCode.item(0).getNodeValue().trim()))
			{
				return false;
			}

			NodeList nodeList = documents.getElementsByTagName("item");
			if (nodeList != null && nodeList.getLength() > 0)
			{
				// Only the first "item" is read, because the bound i <= 0 runs the loop exactly
				// once.
				for (int i = 0; i <= 0; i++)
				{
					Node node = nodeList.item(i);
					if (node.getNodeType() == Node.ELEMENT_NODE)
					{
						Element ele = (Element) node;
						// Each field is parsed in its own try, so a missing or malformed tag keeps
						// that field's default while the rest still load; ver "abc" leaves
						// pushVersion at Float.MIN_VALUE.
						try
						{
							Element eId = (Element) ele.getElementsByTagName("id").item(0);
							NodeList nlId = eId.getChildNodes();
							pushId = Integer.parseInt(nlId.item(0).getNodeValue().trim());
						}
						catch (Exception e)
						{
							Logger.e(e);
						}
						try
						{
							Element eVer = (Element) ele.getElementsByTagName("ver").item(0);
							NodeList nlVer = eVer.getChildNodes();
							pushVersion = Float.parseFloat(nlVer.item(0).getNodeValue().trim());
						}
						catch (Exception e)
						{
							Logger.e(e);
						}
						try
						{
							Element eTitle = (Element) ele.getElementsByTagName("title").item(0);
							NodeList nlTitle = eTitle.getChildNodes();
							title = nlTitle.item(0).getNodeValue().trim();
						}
						catch (Exception e)
						{
							Logger.e(e);
						}
						try
						{
							Element eDes = (Element) ele.getElementsByTagName("des").item(0);
							NodeList nlDes = eDes.getChildNodes();
							description = nlDes.item(0).getNodeValue().trim();
						}
						catch (Exception e)
						{
							Logger.e(e);
						}
						try
						{
							Element eUrl = (Element) ele.getElementsByTagName("url").item(0);
							NodeList nlUrl = eUrl.getChildNodes();
							// url and icon are set only when the tag has non-null text, otherwise
							// they stay empty.
							if (nlUrl.item(0) != null && nlUrl.item(0).getNodeValue() != null)
							{
								this.url = nlUrl.item(0).getNodeValue().trim();
							}
						}
						catch (Exception e)
						{
							Logger.e(e);
						}
						try
						{
							NodeList nlIcon = ele.getElementsByTagName("icon");
							if (nlIcon != null)
							{
								Element eIcon = (Element) nlIcon.item(0);
								if (eIcon != null)
								{
									NodeList nlIconUrl = eIcon.getChildNodes();
									if (nlIconUrl != null && nlIconUrl.item(0) != null
											&& nlIconUrl.item(0).getNodeValue() != null)
									{
										iconUrl = nlIconUrl.item(0).getNodeValue().trim();
									}
								}
							}
						}
						catch (Exception e)
						{
							Logger.e(e);
						}
					}
				}

				// A push with the same id and version as the stored one is not shown again: stored
				// 12/1.0 and fetched 12/1.0 returns false, while fetched 12/1.1 returns true.
				int oldId = preference.getInt("push_id", 0);
				float oldVer = preference.getFloat("push_ver", 0.0f);
				if (oldId == pushId && oldVer == pushVersion)
				{
					return false;
				}
				// Id and version are saved before the notification is built, so this push is
				// reported as old on the next run even if it was never shown.
				preference.edit().putInt("push_id", pushId).commit();
				preference.edit().putFloat("push_ver", pushVersion).commit();
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		super.onPostExecute(result);

		if (result)
		{
			NotificationManager pushManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// The notification id is 5555 plus the push id, so push 3 uses 5558, and an earlier
			// notification with that id is cancelled first.
			pushManager.cancel(5555 + pushId);

			Notification pushMessage = new Notification();
			pushMessage.icon = iconResId;

			SettingManager setting = SettingManager.getInstance();
			// Text conversion is applied before the title and description reach the ticker and the
			// views.
			if (setting.isTextConvertEnabled())
			{
				title = Utils.convertText(title);
				description = Utils.convertText(description);
			}
			pushMessage.tickerText = title;
			pushMessage.flags |= Notification.FLAG_AUTO_CANCEL;
			RemoteViews contentRv = new RemoteViews(context.getPackageName(), R.layout.app_notification_layout);
			Bitmap bmp = iconBitmap;
			if (bmp != null)
			{
				contentRv.setImageViewBitmap(R.id.image, bmp);
			}
			else
			{
				contentRv.setImageViewResource(R.id.image, iconResId);
			}
			contentRv.setTextViewText(R.id.title, title);
			contentRv.setTextViewText(R.id.descript, description);
			pushMessage.contentView = contentRv;
			// Without a url the notification is never posted, although its id was already
			// recorded.
			if (!TextUtils.isEmpty(url))
			{
				PendingIntent contentIntent = null;
				// shouldConfirmDownload chooses a PushAppDialogActivity prompt carrying the url;
				// otherwise the tap starts PushAppDownloadService with the id and url.
				if (DownloadManager.shouldConfirmDownload())
				{
					Intent intent = new Intent();
					intent.setComponent(new ComponentName(context.getPackageName(), PushAppDialogActivity.class
							.getName()));
					intent.putExtra("url", url);
					// Request code 0 with FLAG_UPDATE_CURRENT makes a newer pending intent replace
					// the extras of an earlier one.
					contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				}
				else
				{
					Intent intent = new Intent();
					intent.setComponent(new ComponentName(context.getPackageName(), PushAppDownloadService.class
							.getName()));
					intent.putExtra("key_id", pushId);
					intent.putExtra("key_url", url);
					contentIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				}
				pushMessage.contentIntent = contentIntent;
				pushManager.notify(5555 + pushId, pushMessage);
			}
		}
	}
}
