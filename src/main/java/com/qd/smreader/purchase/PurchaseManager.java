/*
 * Works out how to obtain one chapter's text, runs that path synchronously, and returns a
 * PurchaseItem whose state says what happened. preparePurchase finds the chapter by code.
 * buildItem then uses an existing local file, downloads chapters whose isPurchased() is false, or
 * for the others either prepares a confirmation or calls requestPurchase. requestPurchase reads
 * the server's XML reply and turns it into a dialog, a state, a download through downloadFromUrl,
 * or a hand-off to a PurchaseFlow whose events reach PurchaseListener. The purchased-ID set is
 * loaded lazily and shared with PurchaseListener, and item building runs under a private lock.
 */
package com.qd.smreader.purchase;

import android.app.Activity;
import android.text.TextUtils;

import com.qd.netprotocol.NdZoneConfigData;
import com.qd.purchase.BookInfo;
import com.qd.purchase.PaymentCallback;
import com.qd.purchase.PurchaseFlow;
import com.qd.smreader.R;
import com.qd.smreader.common.BaseUrlProvider;
import com.qd.smreader.common.ResultMessage;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.download.ErrorStage;
import com.qd.smreader.download.HttpMethod;
import com.qd.smreader.payment.PaidChapterRepo;
import com.qd.smreader.payment.PaymentEntity;
import com.qd.smreader.payment.PaymentHandler;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.loder.OnlineLoader;
import com.qd.smreader.zone.loder.ResultDialogHelper;
import com.qd.smreader.zone.novelzone.CatalogUrlBuilder;
import com.qd.smreader.zone.novelzone.ChapterCatalog;
import com.qd.smreader.zone.novelzone.ChapterInfo;
import com.qd.smreader.zone.sessionmanage.SessionManager;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.XmlUtil;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class PurchaseManager {
  /**
   * Current payment flow; replaced on each payment hand-off and used by PurchaseListener for login
   * and to request again.
   */
  PurchaseFlow payTask;
  /**
   * Login parameters from the last NeedLogin event, stored by PurchaseListener.
   */
  JSONObject loginParams;
  private PaymentCallback listener;
  private Activity activity;
  /**
   * Filled by loadPurchasedIds for the first name it is given and then returned for any later
   * name.
   */
  private Set<String> purchasedIds;
  /**
   * Zero-length array used only as the monitor that serialises buildItem.
   */
  private byte[] lock;
  private int zoneType;

  public PurchaseManager(Activity activity, int zoneType) {
    this.lock = new byte[0];
    this.listener = new PurchaseListener(this);
    this.activity = activity;
    this.zoneType = zoneType;
  }

  final Set<String> loadPurchasedIds(String name)
  {
    // If the repository throws, the error is logged and the set stays null, so the next call tries
    // again and callers must expect null.
    if (purchasedIds == null) {
      try {
        purchasedIds = PaidChapterRepo.getPurchasedIds(name, zoneType, false);
      } catch (Exception exception) {
        Logger.e(exception);
      }
    }
    return purchasedIds;
  }

  private boolean isPurchased(String name, ChapterInfo chapter)
  {
    Set ids = loadPurchasedIds(name);
    // A chapter counts as purchased when its mark or its chapter key is in the set; a null chapter
    // or a null set gives false.
    return (chapter != null) && (ids != null) && ((ids.contains(chapter.getMark())) || (ids.contains(chapter.getChapterKey())));
  }

  /**
   * Linear search for the first chapter with the given code. If none matches, it returns a bare
   * item in state 7 without any network call.
   */
  public final PurchaseItem preparePurchase(ChapterCatalog catalog, ChapterInfo[] chapters, int chapterCode, boolean askBeforeBuy, boolean questionFirst)
  {
    ChapterInfo found = null;
    int count = chapters.length;

    int j = 0;
    while (true) {
      if (j >= count)
        break;
      if (chapters[j].getCode() == chapterCode) {
        found = chapters[j];
        break;
      }
      ++j;
    }

    PurchaseItem item = null;
    if (found != null)
      item = buildItem(catalog, found, chapters, askBeforeBuy, questionFirst);
    else {
      item = new PurchaseItem();
      item.setState(7);
    }
    return item;
  }

  private PurchaseItem buildItem(ChapterCatalog catalog, ChapterInfo chapter, ChapterInfo[] chapters, boolean askBeforeBuy, boolean questionFirst)
  {
    PurchaseItem item = null;
    // Everything below, including the network downloads, runs under the lock, so concurrent calls
    // on this manager are served one at a time.
    synchronized (this.lock) {
      item = new PurchaseItem();
      item.setChapter(chapter);

      String remotePath = OnlineLoader.getChapterPath(chapter);
      // Chapters are fetched as .zip archives and read as .txt files, so an existing .txt means no
      // download is needed.
      String localPath = remotePath.replace(".zip", ".txt");

      // URLEncoder turns spaces into '+', which is replaced by %20 so the title works as a path
      // segment; for example "Part One" becomes Part%20One.
      String encodeChapterName = URLEncoder.encode(chapter.getChapterTitle()).replace("+", "%20");
      String fullChapterUrl = catalog.getPrevName() + encodeChapterName;

      if (StoragePaths.isFileExists(localPath)) {
        item.setState(6);
        item.setLocalPath(StoragePaths.getExistingPath(localPath));
        item.setTitle(fullChapterUrl);
      } else {
        ResultMessage rm;
        if (!chapter.isPurchased()) {
          rm = DownloadManager.getInstance(HttpMethod.get).download(fullChapterUrl, remotePath);
          if ((rm != null) && (rm.getCode() == 0)) {
            // A null extraction result deletes the downloaded zip, so the next attempt downloads
            // it afresh, and sets state 12.
            localPath = CatalogUrlBuilder.extractChapter(remotePath, chapter.getChapterName());
            if (localPath == null) {
              File zipFile = new File(StoragePaths.getFullPath(remotePath));
              if (zipFile.exists())
                zipFile.delete();
              item.setState(12);
            } else {
              item.setState(6);
              item.setLocalPath(localPath);
              item.setTitle(fullChapterUrl);
            }
          }
          else {
            // Error details are copied only for code -9 with a known download stage; any other
            // failure, including a null result, just gets state 8.
            if ((rm != null) && (rm.getCode() == -9) && (rm.getDownloadResult() != ErrorStage.Unknown.code)) {
              item.setResultCode(rm.getPriority());
              item.setResultType(rm.getDownloadResult());
              item.setError(rm.getException());
              item.setTitle(rm.getDefaultUrl());
            }
            item.setState(8);
          }
        } else {
          PurchaseItem vipItem = new PurchaseItem();
          vipItem.setBookInfo(catalog);
          // With no catalog the item is marked paid.
          vipItem.setPaid(catalog != null ? catalog.isFree() : true);
          vipItem.setChapter(chapter);
          vipItem.setChapters(chapters);
          vipItem.setLocalPath(remotePath);

          String chapterUrl = CatalogUrlBuilder.buildChapterUrl(chapter);
          ChapterCatalog catalogTemp = new ChapterCatalog();
          PaymentEntity payment = catalogTemp.buildPaymentEntity(chapter, chapterUrl, 0, false);
          // No session gives state 13 before any request is made, the same state that server code
          // 4 produces.
          if (SessionManager.getSession() == null) {
            vipItem.setState(13);
            item = vipItem;
          } else {
            // Progress carries the amount to charge: 0 if the chapter is already bought, otherwise
            // the chapter price.
            if (isPurchased(chapter.getName(), chapter)) {
              vipItem.setProgress(0);
            }
            else
            {
              vipItem.setProgress(chapter.getPrice());
            }
            boolean suffixMatched = PurchaseFlow.isSuffixMatch(chapter.getName());
            // The server request goes out straight away when the name matches the flow's suffix,
            // confirmation is switched off, the caller did not ask to confirm, or the chapter is
            // already bought. Otherwise a confirmation message is prepared with state 1 and
            // selected set.
            if ((suffixMatched) || (!DisplayUtil.isPurchaseConfirmEnabled()) || (!askBeforeBuy) || (isPurchased(chapter.getName(), chapter))) {
              String downloadUrl = BaseUrlProvider.buildUrl(catalog.getNextName(), chapter.getChapterKey());
              item = requestPurchase(vipItem, downloadUrl, chapter, remotePath, payment, questionFirst);
              // requestPurchase returns null only when the XML document could not be fetched,
              // which is reported as state 10.
              if (item == null) {
                vipItem.setState(10);
                item = vipItem;
              }
            } else {
              // The \s* pattern strips every whitespace character from the templated message.
              vipItem.setMessage(PaymentHandler.replaceTemplate(catalog.getTitle(), chapter.getImageUrl()).replaceAll("\\s*", ""));
              vipItem.setState(1);
              vipItem.selected = true;
              item = vipItem;
            }
          }
        }
      }
    }
    return item;
  }

  /**
   * Loops over server requests for one chapter. Each pass fetches an XML document and returns as
   * soon as it reaches an outcome. A reply that names another address starts a new pass with
   * questionFirst cleared.
   */
  private PurchaseItem requestPurchase(PurchaseItem item, String url, ChapterInfo chapter, String localPath, PaymentEntity entity, boolean questionFirst) {
    Element element;
    BookInfo bookInfo;
    while (true) {
      Document doc = DownloadManager.getInstance(HttpMethod.get).getDocument(url);
      if (doc == null) {
        return null;
      }

      element = doc.getDocumentElement();
      // An empty reply returns the item unchanged.
      if ((element == null) || (!element.hasChildNodes())) {
        return item;
      }

      String code = XmlUtil.getNodeText(element, "resultState/code");
      // Any non-zero result code ends here: 4 gives state 13, 10 a result dialog with state 15, 12
      // a notice with state 16, and any other code an error dialog with state 4 whose detail joins
      // every error text.
      if (!"0".equals(code)) {
        if (Integer.toString(4).equals(code)) {
          item.setState(13);
        } else if (Integer.toString(10).equals(code)) {
          CancelClickListener cancelListener = new CancelClickListener(this);
          // The cancel button cancels the result dialog, and the finish callback cancels the
          // item's progress dialog.
          LoadCancelCallback cancelCallback = new LoadCancelCallback(this, item);
          ResultMessage resultMessage = PaidChapterRepo.parseDialogMessage(element, code);
          CustomDialogBuilder resultDialog = ResultDialogHelper.getInstance().show(this.activity, resultMessage, cancelListener, cancelCallback, false, null);
          item.setState(15);
          item.setDialog(resultDialog);
        } else if (Integer.toString(12).equals(code)) {
          ResultMessage resultMessage = PaidChapterRepo.parseNoticeMessage(element, code);
          item.setState(16);
          ResultMessage.show(this.activity, resultMessage);
        } else {
          String description = XmlUtil.getNodeText(element, "resultState/description");
          CustomDialogBuilder dialog = new CustomDialogBuilder(this.activity).setMessage(description);
          item.setState(4);
          dialog.setPositiveButton(R.string.common_btn_confirm, new DismissClickListener(this));

          List errors = XmlUtil.getElements(element, "resultState/errorList/error");
          if ((errors != null) && (!errors.isEmpty())) {
            StringBuilder errorInfo = new StringBuilder();

            Iterator iter = errors.iterator();
            while (iter.hasNext()) {
              Element errorElement = (Element) iter.next();
              errorInfo.append(XmlUtil.getText(errorElement));
            }
            dialog.setDetail(errorInfo);
          }
          item.setDialog(dialog);
        }
        return item;
      }

      String payUrl = XmlUtil.getNodeText(element, "cmreaddata");
      // With the cmreaddata node empty, the chapter mark goes into the purchased set unless
      // isVipChapter is true, and the data/item/downloadUrl address is fetched. A null download
      // result leaves the item as it was.
      if (TextUtils.isEmpty(payUrl)) {
        if (!chapter.isVipChapter()) {
          loadPurchasedIds(chapter.getName()).add(chapter.getMark());
        }
        PurchaseItem downloaded = downloadFromUrl(XmlUtil.getNodeText(element, "data/item/downloadUrl"), item, chapter, localPath, element);
        if (downloaded != null)
          item = downloaded;
        return item;
      }

      ResultMessage message = PaidChapterRepo.parseCmReadMessage(element);
      if (message == null) {
        return item;
      }
      // In question-first mode the call stops before paying and returns state 20 with the
      // message's URL.
      if (questionFirst) {
        item.setState(20);
        item.setCallbackUrl(message.getDefaultUrl());
        return item;
      }
      bookInfo = PaymentHandler.parseBuyInfo(message.getDefaultUrl());
      if (bookInfo == null) {
        return item;
      }
      // A non-empty cover hands payment to a new PurchaseFlow. The entity carries the chapter
      // name, mark and book info so PurchaseListener can complete the purchase later, and this
      // call returns at once.
      if (!TextUtils.isEmpty(bookInfo.cover)) {
        entity.setTitle(chapter.getName());
        entity.setSubject(chapter.getMark());
        entity.setExtra(bookInfo);
        payTask = new PurchaseFlow(this.activity, this.listener, entity);
        payTask.startRequest(bookInfo.cover);
        return item;
      }
      if (!TextUtils.isEmpty(bookInfo.chapter)) {
        // request again from the new address without asking first
        url = BaseUrlProvider.buildUrl(bookInfo.type, chapter.getChapterKey());
        questionFirst = false;
        continue;
      }
      // With neither cover nor chapter set, the book info's type is used as the download path.
      break;
    }
    PurchaseItem downloaded = downloadFromUrl(bookInfo.type, item, chapter, localPath, element);
    if (downloaded != null)
      item = downloaded;
    return item;
  }

  private static PurchaseItem downloadFromUrl(String path, PurchaseItem item, ChapterInfo chapter, String localPath, Element element)
  {
    if (!TextUtils.isEmpty(path)) {
      String fullPath = path;
      try {
        int i = fullPath.lastIndexOf("/");
        int j = fullPath.lastIndexOf(".");
        if ((i > 0) && (j > i))
        {
          StringBuilder builder = new StringBuilder();

          String encodedName = URLEncoder.encode(fullPath.substring(i + 1, j), "utf-8").replace("+", "%20");

          String protocol = fullPath.substring(0, i + 1);
          StringBuilder encodedPath = builder.append(protocol).append(encodedName).append(fullPath.substring(j));
          fullPath = encodedPath.toString();
        }

        ResultMessage message = DownloadManager.getInstance(HttpMethod.get).download(fullPath, localPath);
        if ((message != null) && (message.getCode() == 0)) {
          // After a successful download the archive is extracted; a null result deletes the zip
          // and gives state 12, as in buildItem.
          String chapterPath = CatalogUrlBuilder.extractChapter(localPath, chapter.getChapterName());
          if (chapterPath == null) {
            File zipFile = new File(StoragePaths.getFullPath(localPath));
            if (zipFile.exists()) {
              zipFile.delete();
            }
            item.setState(12);
            return item;
          }
          item.setState(6);
          item.setLocalPath(chapterPath);
          item.setTitle(fullPath);
          // The returned message text from the reply is stored in payUrl alongside the extracted
          // path.
          item.setPayUrl(XmlUtil.getNodeText(element, "data/item/returnmsg"));
          return item;
        }
        if ((message.getCode() == -9) && (message.getDownloadResult() != ErrorStage.Unknown.code)) {
          item.setResultCode(message.getPriority());
          item.setResultType(message.getDownloadResult());
          item.setError(message.getException());
          item.setTitle(message.getDefaultUrl());
        }
        item.setState(8);
        return item;
      } catch (Exception e) {
        Logger.e(e);
      }
    }

    // An empty path also returns null.
    return null;
  }

  /**
   * Joins the zone config's pay callback URL with the payment description; both PurchaseListener
   * and ConfigPullListener submit with this URL.
   */
  static String buildCallbackUrl(NdZoneConfigData data, PaymentEntity payment)
  {
    return BaseUrlProvider.buildUrl(data.cmReadPayCallbackUrl, payment.getDescription());
  }
}
