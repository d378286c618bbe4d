/*
 * Mutable holder for the outcome of one chapter load or purchase attempt, which PurchaseManager
 * fills in and returns to its caller. A numeric state records which branch produced the item. The
 * other fields carry what that branch set: the local file path and title after a download, a
 * dialog to show after a server refusal, the price held as progress, or the download error
 * details. The accessors only store and return values and do no checking.
 */
package com.qd.smreader.purchase;

import com.qd.smreader.common.widget.dialog.CustomDialog;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;
import com.qd.smreader.zone.novelzone.ChapterCatalog;
import com.qd.smreader.zone.novelzone.ChapterInfo;

import java.io.Serializable;

public final class PurchaseItem implements Serializable {

  /**
   * Dialog prepared by PurchaseManager for the caller to show, set when the server returns a
   * non-zero result code.
   */
  private CustomDialogBuilder dialog;
  private ChapterInfo chapter;
  private ChapterInfo chapters[];
  /**
   * Progress dialog that LoadCancelCallback cancels; this class only stores it.
   */
  private CustomDialog progressDialog;
  private ChapterCatalog bookInfo;
  /**
   * Path of the chapter text after a download or extraction; for items built on the paid path it
   * starts out as the remote archive path.
   */
  private String localPath;
  private String title;
  private String message;
  private String payUrl;

  /**
   * Set only when a question-first request stops before payment, holding the default URL from the
   * parsed message.
   */
  private String callbackUrl;
  private int index;
  /**
   * Numeric outcome set by PurchaseManager, for example 7 when no chapter matched the requested
   * code and 6 when a chapter text file is ready locally.
   */
  private int state;
  /**
   * PurchaseManager stores the chapter price here, or 0 when the chapter is already in the
   * purchased set.
   */
  private int progress;
  /**
   * This field and resultType and error are copied from a ResultMessage only when its code is -9
   * and its download result is not the unknown stage.
   */
  private int resultCode;
  private int resultType;
  private boolean buyable;
  public boolean selected = false; // 是否选择确认购买
  private boolean paid;
  /**
   * Starts false and can only be switched on, through markLoaded.
   */
  private boolean loaded = false;
  private Exception error = null;

  public final boolean isBuyable() {
    return this.buyable;
  }

  public final void setBuyable(boolean buyable) {
    this.buyable = buyable;
  }

  public final CustomDialogBuilder getDialog() {
    return this.dialog;
  }

  public final void setDialog(CustomDialogBuilder dialog) {
    this.dialog = dialog;
  }

  public final int getIndex() {
    return this.index;
  }

  public final ChapterInfo getChapter() {
    return this.chapter;
  }

  public final void setChapter(ChapterInfo chapter) {
    this.chapter = chapter;
  }

  public final ChapterInfo[] getChapters() {
    return this.chapters;
  }

  public final void setChapters(ChapterInfo[] chapters)
  {
    this.chapters = chapters;
  }

  public final ChapterCatalog getBookInfo()
  {
    return this.bookInfo;
  }

  public final void setBookInfo(ChapterCatalog bookInfo) {
    this.bookInfo = bookInfo;
  }

  public final String getLocalPath() {
    return this.localPath;
  }

  public final void setLocalPath(String localPath) {
    this.localPath = localPath;
  }

  public final int getState() {
    return this.state;
  }

  public final void setState(int state) {
    this.state = state;
  }

  public final int getProgress() {
    return this.progress;
  }

  public final void setProgress(int progress) {
    this.progress = progress;
  }

  public final CustomDialog getProgressDialog() {
    return this.progressDialog;
  }

  public final void setProgressDialog(CustomDialog progressDialog) {
    this.progressDialog = progressDialog;
  }

  public final String getTitle() {
    return this.title;
  }

  public final void setTitle(String title) {
    this.title = title;
  }

  public final String getMessage() {
    return this.message;
  }

  public final void setMessage(String message) {
    this.message = message;
  }

  public final boolean isPaid() {
    return this.paid;
  }

  public final void setPaid(boolean paid) {
    this.paid = paid;
  }

  public final String getPayUrl() {
    return this.payUrl;
  }

  public final void setPayUrl(String payUrl) {
    this.payUrl = payUrl;
  }

  public final boolean isLoaded() {
    return loaded;
  }

  public final void markLoaded() {
    this.loaded = true;
  }

  public final void setCallbackUrl(String callbackUrl) {
    this.callbackUrl = callbackUrl;
  }

  public final String getCallbackUrl() {
    return this.callbackUrl;
  }

  public final int getResultCode() {
    return resultCode;
  }

  public final void setResultCode(int resultCode) {
    this.resultCode = resultCode;
  }

  public final int getResultType() {
    return resultType;
  }

  public final void setResultType(int resultType) {
    this.resultType = resultType;
  }

  public final Exception getError() {
    return error;
  }

  public final void setError(Exception error) {
    this.error = error;
  }
}
