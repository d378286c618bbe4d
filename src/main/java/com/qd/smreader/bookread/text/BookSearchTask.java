/*
 * Fetches a page of recommended books as XML and hands them to a ChapterInfoCallback. onPreExecute
 * signals the start. doInBackground calls searchBooks, which builds the search URL from the stored
 * keywords plus the first execute argument, downloads the document and parses it. It also stores
 * the page-level isFull, tips and share values in fields, and onPostExecute passes these to the
 * callback along with the list after the background work returns.
 */
package com.qd.smreader.bookread.text;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qd.smreader.common.ScreenSize;
import com.qd.smreader.common.view.BookCoverLayout;
import com.qd.smreader.common.view.CoverSize;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.download.HttpMethod;
import com.qd.smreaderlib.util.Logger;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class BookSearchTask extends AsyncTask
{
	/**
	 * Items requested per page; reducePageSize sets 12, but in landscape searchBooks replaces the
	 * value with one computed from the screen width.
	 */
	private int		pageSize		= 32;

	/**
	 * Set from the response's isfull, tips and share elements; if parsing them fails, these fields
	 * keep whatever values they held before.
	 */
	private boolean	isFull			= false;
	private String	tips;
	private String	share;
	/**
	 * May be null, in which case the start and finish callbacks are skipped.
	 */
	private ChapterInfoCallback	hostCallback;

	public BookSearchTask(ChapterInfoCallback callback)
	{
		hostCallback = callback;
	}

	public final void reducePageSize()
	{
		pageSize = 12;
	}

	@Override
	protected final Object doInBackground(Object... params)
	{
		// execute(bookId) on this raw task hands over an Object[], which is copied into the String[]
		// searchBooks takes.
		return searchBooks(java.util.Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		// Null when the download fails, the status code is not "0", no item elements exist, or an
		// exception escapes searchBooks; the callback receives that null as is.
		ArrayList<RecommendData> list = (ArrayList<RecommendData>) result;
		if (hostCallback != null)
		{
			hostCallback.onSearchFinished(list, isFull, tips, share);
		}

	}

	@Override
	protected final void onPreExecute()
	{
		if (hostCallback != null)
		{
			hostCallback.onSearchStarted();
		}
	}

	/**
	 * 请求并解析图书集合
	 * @param param 第一个元素为附加的关键字
	 * @return 解析失败时为 null
	 */
	private ArrayList<RecommendData> searchBooks(String... param)
	{
		ArrayList<RecommendData> result = null;
		try
		{
			// The stored keywords come first and a non-empty key is appended, after a comma only
			// when stored keywords exist; stored "a,b" with key "c" gives "a,b,c".
			StringBuffer sb = new StringBuffer(SearchUrlHelper.getKeywords());
			String key = "";
			if (param != null && param.length > 0)
			{
				key = param[0];
				if (!TextUtils.isEmpty(key))
				{
					if (sb.length() > 0)
					{
						sb.append(',');
					}
					sb.append(param[0]);
				}
			}
			final ScreenSize screen = ScreenSize.getScreenSize();
			// In landscape the page holds two rows of covers that fit across the screen, at most 7
			// per row; a 1280-wide screen with a 160-wide cover slot gives min(8, 7) << 1 = 14.
			if (screen.landscape)
			{
				int w = CoverSize.getCoverSize(CoverSize.DEFAULT).width + BookCoverLayout.padding * 2;
				pageSize = Math.min(screen.width / w, 7) << 1;
			}
			sb = new StringBuffer(SearchUrlHelper.buildUrl(0, pageSize, sb.toString(), key));
			Document doc = DownloadManager.create(HttpMethod.get).getDocument(sb.toString());
			if (doc == null)
			{
				return null;
			}
			// A missing code element makes the cast or getChildNodes throw, which the outer catch
			// logs, so the method returns null.
			NodeList nl = doc.getElementsByTagName("code");
			NodeList xmlCode = ((Element) nl.item(0)).getChildNodes();
			if (xmlCode == null || xmlCode.getLength() <= 0 || !"0".equals(xmlCode.item(0).getNodeValue().trim()))
			{
				return null;
			}
			// These are declared outside the loop. They are reset for each item, so a field that
			// fails to parse stays null.
			String id = null;
			String bn = null;
			String res = null;
			String img = null;
			String read = null;
			String req = null;
			nl = doc.getElementsByTagName("item");
			// With no item elements, result stays null rather than an empty list.
			if (nl != null && nl.getLength() > 0)
			{
				result = new ArrayList<RecommendData>();
				for (int i = 0; i < nl.getLength(); i++)
				{
					Node temp = nl.item(i);
					if (temp.getNodeType() != Node.ELEMENT_NODE)
					{
						continue;
					}
					Element elem = (Element) temp;
					id = null;
					bn = null;
					res = null;
					img = null;
					read = null;
					req = null;
					// Each field is parsed in its own try, so a missing tag only leaves that field
					// null and is logged; the item is still added.
					try
					{
						id = ((Element) elem.getElementsByTagName("bookid").item(0)).getChildNodes().item(0)
								.getNodeValue().trim();
					}
					catch (Exception e)
					{
						Logger.error(e);
					}
					try
					{
						bn = ((Element) elem.getElementsByTagName("bookname").item(0)).getChildNodes().item(0)
								.getNodeValue().trim();
					}
					catch (Exception e)
					{
						Logger.error(e);
					}
					try
					{
						res = ((Element) elem.getElementsByTagName("restypecaption").item(0)).getChildNodes().item(0)
								.getNodeValue().trim();
					}
					catch (Exception e)
					{
						Logger.error(e);
					}
					try
					{
						img = ((Element) elem.getElementsByTagName("imgurl").item(0)).getChildNodes().item(0)
								.getNodeValue().trim();
					}
					catch (Exception e)
					{
						Logger.error(e);
					}
					try
					{
						// The text of all child nodes is trimmed and joined, so a value split over
						// several text or CDATA nodes becomes one string.
						NodeList nc = ((Element) elem.getElementsByTagName("ReadOnlineHref").item(0)).getChildNodes();
						StringBuffer sb0 = new StringBuffer();
						for (int j = 0; j < nc.getLength(); j++)
						{
							sb0.append(nc.item(j).getNodeValue().trim());
						}
						read = sb0.toString();
					}
					catch (Exception e)
					{
						Logger.error(e);
					}
					try
					{
						NodeList nc = ((Element) elem.getElementsByTagName("author").item(0)).getChildNodes();
						StringBuffer sb0 = new StringBuffer();
						for (int j = 0; j < nc.getLength(); j++)
						{
							sb0.append(nc.item(j).getNodeValue().trim());
						}
						req = sb0.toString();
					}
					catch (Exception e)
					{
						Logger.error(e);
					}
					// When the introduction parses, its text replaces the author text in req; the
					// author value remains only if this block throws.
					try
					{
						NodeList nc = ((Element) elem.getElementsByTagName("introduction").item(0)).getChildNodes();
						StringBuffer sb0 = new StringBuffer();
						for (int j = 0; j < nc.getLength(); j++)
						{
							sb0.append(nc.item(j).getNodeValue().trim());
						}
						req = sb0.toString();
					}
					catch (Exception e)
					{
						Logger.error(e);
					}

					result.add(new RecommendData(req, bn, id, res, img, read, null));

				}
			}
			// Page flags are read after the items in one try; isFull is true for any value other
			// than "0", and the first failure leaves the remaining fields unchanged.
			try
			{
				Element isfull = (Element) doc.getElementsByTagName("isfull").item(0);
				String head = isfull.getChildNodes().item(0).getNodeValue().trim();
				isFull = !"0".equals(head);
				Element tip = (Element) doc.getElementsByTagName("tips").item(0);
				tips = tip.getChildNodes().item(0).getNodeValue().trim();
				Element share_0 = (Element) doc.getElementsByTagName("share").item(0);
				share = share_0.getChildNodes().item(0).getNodeValue().trim();
			}
			catch (Exception e)
			{
				Logger.error(e);
			}
		}
		catch (Exception e)
		{
			// Other failures are logged and whatever result holds at that point is returned, null
			// if the failure came before the item loop.
			Logger.log(e);
		}
		return result;
	}

}
