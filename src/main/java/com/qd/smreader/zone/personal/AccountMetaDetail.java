/*
 * Shows the personal-zone account page: it fetches AccountInfoData in the background, renders its
 * groups of rows, and wires each row to a screen or dialog. onCreate and refresh both start the
 * same cached fetch through mMetaDetailPullover and keep the running Future in future.
 * retractListener then either fills sv_more and reveals the bottom button, or switches to the
 * error page. A row's click action is chosen by its item type first and its href second, and most
 * actions go through LoginGate. The bottom button changes account directly or through a popup that
 * offers phone binding, and destroy cancels the fetch, releases the pullover and dismisses the
 * popup.
 */
package com.qd.smreader.zone.personal;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qd.netprotocol.AccountInfoData;
import com.qd.netprotocol.BaseNdData;
import com.qd.netprotocol.NdPersonalData;
import com.qd.smreader.AppConstants;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.bookshelf.usergrade.UserAvatarUploadTask;
import com.qd.smreader.bookshelf.usergrade.UserEditActivity;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.common.view.Button;
import com.qd.smreader.common.view.RefreshScrollListener;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.common.widget.dialog.BottomPopupWindow;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;
import com.qd.smreader.home.ShuCheng;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.request.RequestHelper;
import com.qd.smreader.util.viewconfig.SimpleDialogViewConfig;
import com.qd.smreader.util.viewconfig.SkinManager;
import com.qd.smreader.zone.account.ChangeAccountActivity;
import com.qd.smreader.zone.account.ChangePhoneLock;
import com.qd.smreader.zone.account.EditNameActivity;
import com.qd.smreader.zone.account.EditPasswordActivity;
import com.qd.smreader.zone.account.LoginCallback;
import com.qd.smreader.zone.account.LoginGate;
import com.qd.smreader.zone.sessionmanage.SessionHelper;
import com.qd.smreader.zone.sessionmanage.SessionManager;
import com.qd.smreader.zone.sessionmanage.UserSession;

import java.util.ArrayList;
import java.util.concurrent.Future;

public class AccountMetaDetail extends MetaDetail
{
  /**
   * Passed as the second argument of DisplayUtil.isClickAllowed in the popup click handler.
   */
  private static final int REQ_METADETAIL = 1000;
  /**
   * Last response that passed the success checks in onPulled; reset to null by initData.
   */
  AccountInfoData accountInfoData;
  private View bottomView;
  Button btn_bottom;
  private boolean changeAccountSuccess;
  private View chirdView;
  /**
   * Handle of the in-flight account fetch, so refresh and destroy can cancel it; onPulled clears
   * it once a result arrives.
   */
  Future<?> future;
  /**
   * Set to true just before each fetch and passed into fetchAsyncWithTag; both listener callbacks
   * reset it to false.
   */
  boolean isOverdue;
  private UserSession loginUser;
  protected View panelMetaDetail;
  BottomPopupWindow popWin;
  MetaRefreshGroup refreshGroup;
  ScrollView sv_more;
  /**
   * Request act for the account fetch: 1020 when the entry's templet is auto, otherwise -1. It is
   * part of the cache key, so onCreate and refresh share one cache entry.
   */
  private int act = -1;

  /**
   * Pull-down on the header starts a fresh fetch; scroll changes are ignored.
   */
  private RefreshScrollListener onHeaderViewRefreshListener = new RefreshScrollListener()
  {
    @Override
    public void onRefresh()
    {
      refresh();
    }

    @Override
    public void onScrollChanged(int scrollY)
    {
    }
  };

  private View.OnClickListener listener = new View.OnClickListener()
  {
    @Override
    public void onClick(View view)
    {
      switch (view.getId())
      {
      default:
        return;
      case R.id.btn_bottom:
        // The account is switched at once only when a phone is bound or the session allows
        // switching; otherwise the bottom popup explains the choice first.
        if ((SessionManager.isPhoneBound()) || (SessionManager.canChangeAccount()))
        {
          changeAccount();
          StatisticsHelper.onEvent(view.getContext(), 50301, "我的账户—切换账号");
          return;
        }
        showHint();
        return;
      }
    }
  };

  private ResultListener<AccountInfoData> retractListener = new ResultListener<AccountInfoData>()
  {
    @Override
    public void onError(int requestAct, int errorCode, RequestParams params)
    {
      // Ends the pull-down animation so the header does not stay in its refreshing state after a
      // failure.
      if ((refreshGroup != null) && (refreshGroup.isHeaderViewRefresh()))
      {
        refreshGroup.doHeaderViewRefreshComplete();
      }
      showErrorView();
      isOverdue = false;
    }

    @Override
    public void onPulled(int requestAct, AccountInfoData accountInfoData, RequestParams params)
    {
      // Starts as "reject". Only an auto-template request (act 1020) or a temp1 entry turns it
      // off. For example, templet auto gives act 1020, result becomes false and the data is
      // rendered; any other templet with act -1 falls through to the error page.
      boolean result = true;
      if ((refreshGroup != null) && (refreshGroup.isHeaderViewRefresh()))
      {
        refreshGroup.doHeaderViewRefreshComplete();
      }
      if (requestAct == 1020 || metaEntry != null && metaEntry.templet == NdPersonalData.Entry.Templet.temp1)
      {
        result = false;
      }
      if (accountInfoData == null || result)
      {
        showErrorView();
      }
      else
      {
        AccountMetaDetail.this.accountInfoData = accountInfoData;
        // Only resultState 10000 fills the screen; any other state shows the error page.
        if (AccountMetaDetail.this.accountInfoData.resultState == BaseNdData.RESULT_SUCCSSED)
        {
          // Success: hide the loading and error overlays, then show the button (0 is View.VISIBLE)
          // and the scroll area before building the rows.
          if (refreshGroup != null)
          {
            refreshGroup.hideLoadingView();
            refreshGroup.hideErrorPage();
          }
          if (btn_bottom != null)
          {
            setBottomVisibility(0);
          }
          if (sv_more != null)
          {
            sv_more.setVisibility(View.VISIBLE);
          }
          setAccountItems(AccountMetaDetail.this.accountInfoData.accountInfoList);
        }
        else
        {
          showErrorView();
        }
      }
      // Runs for both outcomes, so the next refresh starts from a cleared state.
      isOverdue = false;
      future = null;
    }
  };

  private View.OnClickListener mOnClickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View view)
    {
      // Clicks that DisplayUtil.isClickAllowed rejects for this view are dropped before any popup
      // action runs.
      if (!DisplayUtil.isClickAllowed(view.hashCode(), REQ_METADETAIL))
      {
        return;
      }
      switch (view.getId())
      {
      default:
        return;
      // "Insist on changing" closes the popup and opens the change-account screen anyway.
      case R.id.button_no:
        if (AccountMetaDetail.this.popWin != null)
        {
          popWin.dismiss();
        }
        changeAccount();
        return;
      // The other popup button closes it and starts phone binding instead.
      case R.id.button_yes:
        if (popWin != null)
        {
          popWin.dismiss();
        }
        bindingPhoneNumber();
      }
    }
  };

  public AccountMetaDetail()
{
}

  public Meta getMeta()
{
  return Meta.accound;
}

  /**
   * Order matters: the views are built before the fetch starts, because the loading view is shown
   * on refreshGroup right away.
   */
  protected void onCreate(Bundle bundle)
{
  super.onCreate(bundle);
  initData();
  initView();
  act = metaEntry != null && metaEntry.templet == NdPersonalData.Entry.Templet.auto ? 1020 : -1;
  // With no pullover, no fetch starts and the page stays with its scroll area and bottom button
  // hidden.
  if (mMetaDetailPullover != null)
  {
    String cacheKey = NdDataHandler.buildCacheKey(RequestType.ACT, act, null, null, AccountInfoData.class);
    isOverdue = true;
    if (refreshGroup != null)
    {
      refreshGroup.showLoadingView();
    }
    String url = UrlBuilder.buildUrl(AppConstants.ACCOUNT_INFO_URL);
    // Loading stays visible until retractListener calls back.
    future = mMetaDetailPullover.fetchAsyncWithTag(RequestType.ACT, act, url, AccountInfoData.class, null, cacheKey, retractListener, isOverdue);
  }
}

  /**
   * Shows the switch-success toast once. setFlag(true) followed by remuse shows it, and the flag
   * is cleared so a later resume stays silent.
   */
  public void remuse()
{
  super.remuse();
  if (changeAccountSuccess)
  {
    ToastUtil.show(R.string.change_account_success, Toast.LENGTH_SHORT);
    changeAccountSuccess = false;
  }
}

  public void skinChanged()
{
  super.skinChanged();
}

  public void saveInstanceState(Bundle bundle)
{
  super.saveInstanceState(bundle);
}

  public void pause()
{
  super.pause();
}

  public void finish()
{
  super.finish();
}

  /**
   * Cancels the running fetch before tearing down the pullover. Nulling mMetaDetailPullover makes
   * any later refresh skip fetching, and the base class is destroyed last.
   */
  public void destroy()
{
  if ((future != null) && (!future.isDone()))
  {
    future.cancel(true);
    future = null;
  }
  if (mMetaDetailPullover != null)
  {
    mMetaDetailPullover.destroy();
    mMetaDetailPullover.detach();
    mMetaDetailPullover = null;
  }
  if (popWin != null)
  {
    popWin.dismiss();
    popWin = null;
  }
  super.destroy();
}

  public View getView()
{
  return panelMetaDetail;
}

  private void initData()
{
  accountInfoData = null;
  isOverdue = false;
}

  private void initView()
{
  // Builds the page with the scroll area hidden and the bottom button gone (8 is View.GONE) until
  // a successful response arrives.
  panelMetaDetail = View.inflate(activity, R.layout.usergrade_type_1, null);
  sv_more = ((ScrollView)panelMetaDetail.findViewById(R.id.sv_more));
  sv_more.setVisibility(View.GONE);
  refreshGroup = ((MetaRefreshGroup)panelMetaDetail.findViewById(R.id.refreshGroup));
  refreshGroup.setMode(3);
  refreshGroup.hideErrorPage();
  refreshGroup.setOnHeaderViewRefreshListener(onHeaderViewRefreshListener);
  btn_bottom = ((Button)panelMetaDetail.findViewById(R.id.btn_bottom));
  btn_bottom.setText(R.string.change_account);
  setBottomVisibility(8);
  btn_bottom.setOnClickListener(listener);
}

  /**
   * Cancels any running fetch and pending pullover work, then starts the same request onCreate
   * made, with the same act and cache key, so only the newest response reaches retractListener.
   */
  final void refresh()
{
  if (future != null && !future.isDone())
  {
    future.cancel(true);
    future = null;
  }

    if (mMetaDetailPullover != null) {
  mMetaDetailPullover.cancelPending();
    }

    if (mMetaDetailPullover != null)
    {
      isOverdue = true;
      if (refreshGroup != null)
      {
        refreshGroup.showLoadingView();
      }
      String url = UrlBuilder.buildUrl(AppConstants.ACCOUNT_INFO_URL);
      String cacheKey = NdDataHandler.buildCacheKey(RequestType.ACT, act, null, null, AccountInfoData.class);
      future = mMetaDetailPullover.fetchAsyncWithTag(RequestType.ACT, act, url, AccountInfoData.class, null, cacheKey, retractListener, isOverdue);
    }

}

  /**
   * The error state hides the rows and the bottom button, and swaps the loading view for the error
   * page; pull-down remains the way to retry.
   */
  final void showErrorView()
{
  if (sv_more != null)
  {
    sv_more.setVisibility(View.GONE);
  }
  if (btn_bottom != null)
  {
    setBottomVisibility(8);
  }
  if (refreshGroup != null)
  {
    refreshGroup.hideLoadingView();
    refreshGroup.showErrorPage();
  }
}

  final void setAccountItems(ArrayList<AccountInfoData.AccountInfo> accountInfoList)
{
  // Replaces the whole scroll content on every call, so repeated refreshes do not stack old rows.
  LinearLayout container = new LinearLayout(activity);
  container.setOrientation(LinearLayout.VERTICAL);
  // Without sv_more or a list (a success that carried no body) the page keeps what it shows. Every
  // AccountInfo must carry a non-null accountItemList.
  if (sv_more == null || accountInfoList == null)
  {
    return;
  }
  sv_more.removeAllViews();
  container.setPadding(0, 0, 0, DisplayUtil.dipToPx(5.0F));
  LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
  sv_more.addView(container, params);
      // One inflated group per AccountInfo. Rows with a null item or an empty name are skipped.
      // The bold separator is shown on every group but the last, so three groups give separators
      // under groups 0 and 1.
      for (int i = 0 ; i < accountInfoList.size() ; i++) {
          AccountInfoData.AccountInfo account = accountInfoList.get(i);
          View itemsView = View.inflate(activity, R.layout.layout_account_items, null);
          LinearLayout itemsLayout = (LinearLayout) itemsView.findViewById(R.id.items);
          ArrayList<AccountInfoData.AccountItem> accountItemList = account.accountItemList;
          if (accountItemList != null) {
              accountItemList.isEmpty();
          }
          for (int j = 0; j < accountItemList.size(); j++) {
              AccountInfoData.AccountItem item = accountItemList.get(j);
              if (item != null && !TextUtils.isEmpty(item.name)) {
                  itemsLayout.addView(createAccountItem(item, j, accountItemList.size()));
              }
          }
          if (i < accountInfoList.size() - 1) {
              itemsView.findViewById(R.id.line_blod).setVisibility(View.VISIBLE);
          }
          container.addView(itemsView);
      }
}


  /**
   * Builds one row: the name is always set, and the value appears only when it is non-empty.
   */
  private View createAccountItem(AccountInfoData.AccountItem item, int position, int count)
{
  View itemView = View.inflate(activity, R.layout.account_item, null);
  ((TextView)itemView.findViewById(R.id.name)).setText(item.name);
  if (!TextUtils.isEmpty(item.value))
  {
    ((TextView)itemView.findViewById(R.id.value)).setText(item.value);
    ((TextView)itemView.findViewById(R.id.value)).setVisibility(View.VISIBLE);
  }
  int type = item.type;
  // Type 7 rows also show how the current session logged in; login types 1, 2 and 3 get a badge
  // and any other type gets none.
  if (type == 7)
  {
    loginUser = SessionHelper.loadAccount(ApplicationInit.appContext);
    switch (loginUser.getLoginType())
    {
    case 1:
      changeLoginType(itemView, activity.getResources().getString(R.string.logintype_weibo), R.drawable.weibo_type);
      break;
    case 2:
      changeLoginType(itemView, activity.getResources().getString(R.string.logintype_qq), R.drawable.qq_type);
      break;
    case 3:
      changeLoginType(itemView, activity.getResources().getString(R.string.logintype_weixin), R.drawable.weixin_type);
      break;
    default:
      break;
    }
  }
  // The arrow is shown for any row that does something on tap: either it has an href or its type
  // is positive.
  if (!TextUtils.isEmpty(item.href) || item.type > 0)
  {
    itemView.findViewById(R.id.turn).setVisibility(View.VISIBLE);
  }
  if (!TextUtils.isEmpty(item.imgSrc))
  {
    ImageView icon = (ImageView)itemView.findViewById(R.id.icon);
    // The icon is made visible only in onLoadingComplete, so a failed or cancelled load leaves it
    // as the layout set it.
    ImageLoader.getInstance().displayImage(item.imgSrc, icon, DisplayUtil.getImageOptions(0), new ImageLoadingListener()
    {
      @Override
      public void onLoadingStarted(String imageUri, View view)
      {
      }

      @Override
      public void onLoadingFailed(String imageUri, View view, FailReason failReason)
      {
      }

      @Override
      public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
      {
        view.setVisibility(View.VISIBLE);
      }

      @Override
      public void onLoadingCancelled(String imageUri, View view)
      {
      }
    });
  }
  setClickListener(item, itemView);
  return itemView;
}

  /**
   * A zero image id leaves the layout's image unchanged and only sets the badge text.
   */
  private void changeLoginType(View view, String loginTypeName, int imageResId)
{
  view.findViewById(R.id.logintype).setVisibility(View.VISIBLE);
  if (imageResId != 0)
  {
    ((ImageView)view.findViewById(R.id.logintype_image)).setImageResource(imageResId);
  }
  TextView nameView = (TextView)view.findViewById(R.id.logintype_name);
  nameView.setText(loginTypeName);
}

  /**
   * A positive type takes priority over href, so a row with both always uses its type action.
   * Types above 9 show the arrow but do nothing on tap.
   */
  private void setClickListener(final AccountInfoData.AccountItem item, View view)
{
  if ((view == null) || (item == null))
  {
    return;
  }
  if (item.type > 0)
  {
    view.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clickedView)
      {
        switch (item.type)
        {
        default:
          return;
        // Types 1, 2, 3 and 6 open another MetaDetail page (payment, ticket, hasten, book_top)
        // with request code 1000; the navigation is passed to LoginGate as the logged-in callback.
        case 1:
          LoginGate.getInstance().checkLogin(activity, new LoginCallback()
          {
            public void logined()
            {
              NdPersonalData.Entry entry = MetaDetail.getNdPersonalDataEntry(Meta.payment);
              Bundle bundle = new Bundle();
              MetaDetailHelper.toMetaDeatil(activity, entry, bundle, 1000);
            }
          });
          StatisticsHelper.onEvent(clickedView.getContext(), 50301, "我的账户—购买记录");
          return;
        case 2:
          LoginGate.getInstance().checkLogin(activity, new LoginCallback()
          {
              public void logined()
            {
              NdPersonalData.Entry entry = MetaDetail.getNdPersonalDataEntry(Meta.ticket);
              Bundle bundle = new Bundle();
              MetaDetailHelper.toMetaDeatil(activity, entry, bundle, 1000);
            }
          });
          return;
        case 3:
          LoginGate.getInstance().checkLogin(activity, new LoginCallback()
          {
            public void logined()
            {
              NdPersonalData.Entry entry = MetaDetail.getNdPersonalDataEntry(Meta.hasten);
              Bundle bundle = new Bundle();
              MetaDetailHelper.toMetaDeatil(activity, entry, bundle, 1000);
            }
          });
          return;
        case 4:
          // With an href the phone is already bound, so the change-phone screen opens directly
          // with the href and the row value as its message, without the login gate.
          if (!TextUtils.isEmpty(item.href))
          {
            Intent intent = new Intent(activity, ChangePhoneLock.class);
            intent.putExtra("href", item.href);
            intent.putExtra("message", item.value);
            activity.startActivity(intent);
            StatisticsHelper.onEvent(activity, 50303, "绑定手机—更换手机号");
            return;
          }
          // Without an href, binding goes through the login gate first.
          LoginGate.getInstance().checkLogin(activity, new LoginCallback()
          {
              public void logined()
            {
              bindingPhoneNumber();
            }
          });
          StatisticsHelper.onEvent(activity, 50009, "个人中心—我的账户—绑定手机");
          return;
        case 5:
          LoginGate.getInstance().checkLogin(activity, new LoginCallback()
          {
              public void logined()
            {
              Intent intent = new Intent(activity, EditPasswordActivity.class);
              activity.startActivity(intent);
            }
          });
          StatisticsHelper.onEvent(clickedView.getContext(), 50301, "我的账户—修改密码");
          return;
        case 6:
          LoginGate.getInstance().checkLogin(activity, new LoginCallback()
          {
              public void logined()
            {
              NdPersonalData.Entry entry = MetaDetail.getNdPersonalDataEntry(Meta.book_top);
              Bundle bundle = new Bundle();
              MetaDetailHelper.toMetaDeatil(activity, entry, bundle, 1000);
            }
          });
          return;
        case 7:
          LoginGate.getInstance().checkLogin(activity, new LoginCallback()
          {
              public void logined()
            {
              Intent intent = new Intent(activity, UserEditActivity.class);
              // Request code 9 is matched in activityResult, which refetches the page after a
              // successful edit.
              activity.startActivityForResult(intent, 9);
            }
          });
          StatisticsHelper.onEvent(clickedView.getContext(), 50301, "我的账户—我的昵称");
          return;
        case 8:
          LoginGate.getInstance().checkLogin(activity, new LoginCallback()
          {
              public void logined()
            {
              Intent intent = new Intent(activity, EditNameActivity.class);
              activity.startActivity(intent);
            }
          });
          return;
        case 9:
          LoginGate.getInstance().checkLogin(activity, new LoginCallback()
          {
              public void logined()
            {
              // Falls off the end of the switch, which ends the handler just as the other cases'
              // returns do.
              showGenderDialog();
            }
          });
        }
      }
    });
    return;
  }
  if (!TextUtils.isEmpty(item.href))
  {
    view.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clickedView)
      {
        // item.name is non-null here, because setAccountItems only builds rows whose name is
        // non-empty. The name picks the statistics event before the href opens.
        if (item.name.equals("金币余额"))
        {
          StatisticsHelper.onEvent(clickedView.getContext(), 50301, "我的账户—金币余额");
        }
        else if (item.name.equals("礼券余额"))
        {
          StatisticsHelper.onEvent(clickedView.getContext(), 50301, "我的账户—礼券余额");
        }
        else if (item.name.equals("福利兑换"))
        {
          StatisticsHelper.onEvent(clickedView.getContext(), 50301, "我的账户—福利兑换");
        }
        DisplayUtil.openHref(activity, item.href);
      }
    });
  }
}


    /**
     * Handles only request 9 itself. Because of the short-circuit in the second test, the base
     * class sees the result only when this method did not already handle it; the return value is
     * true if either one handled it.
     */
    public boolean activityResult(int requestCode, int resultCode, Intent data)
{
  boolean bool = false;
  // A cancelled edit changes nothing.
  if ((requestCode == 9) && (resultCode == Activity.RESULT_OK))
  {
    // The session is refreshed before the refetch, so the reloaded page reflects the edited
    // profile.
    ShuCheng.refreshSession();
    refresh();
    bool = true;
  }
  if ((bool) || (super.activityResult(requestCode, resultCode, data)))
  {
    bool = true;
  }
  return bool;
}

  protected boolean isNeedToAdapt()
{
  // True only when Build.MODEL is exactly this string.
  return "MI 1SC".equals(Build.MODEL);
}

  public void doRefresh()
{
  refresh();
}

  final void changeAccount()
{
  Intent intent = new Intent(activity, ChangeAccountActivity.class);
  activity.startActivity(intent);
}

  final void bindingPhoneNumber()
{
  // Sends the bind-phone request with a new handler and no extra parameters.
  RequestHelper.requestInvitation(new NdDataHandler(), AppConstants.BIND_PHONE_URL, null);
}

  /**
   * The popup view and window are created on first use and reused afterwards. After destroy nulls
   * popWin, a later call builds a new window around the same view.
   */
  final void showHint()
{
  if (bottomView == null)
  {
    bottomView = createBottomView();
    chirdView = bottomView.findViewById(R.id.contentView);
  }
  if (popWin == null)
  {
    popWin = new BottomPopupWindow(activity);
  }
  popWin.show(bottomView, chirdView);
}

  private View createBottomView()
{
  View popView = View.inflate(activity, R.layout.layout_bottom_popwin, null);
  ((TextView)popView.findViewById(R.id.title)).setText(activity.getString(R.string.change_label));
  // The message is filled with the account name and the two button labels, and then shown as HTML.
  String str = activity.getString(R.string.change_account_message, SessionManager.getAccountName(), activity.getString(R.string.insist_change), activity.getString(R.string.binding_phone_number));
  ((TextView)popView.findViewById(R.id.content)).setHtmlText(str);
  popView.findViewById(R.id.two_button).setVisibility(View.VISIBLE);
  TextView noButton = (TextView)popView.findViewById(R.id.button_no);
  noButton.setText(activity.getString(R.string.insist_change));
  noButton.setOnClickListener(mOnClickListener);
  TextView yesButton = (TextView)popView.findViewById(R.id.button_yes);
  yesButton.setText(activity.getString(R.string.binding_phone_number));
  yesButton.setOnClickListener(mOnClickListener);
  // Applies the current skin so the popup matches the dialog theme.
  SkinManager.getInstance().applySkin(SimpleDialogViewConfig.class, popView);
  return popView;
}

  /**
   * Only Boolean flags count; any other object leaves the pending toast state unchanged.
   */
  public void setFlag(Object flag)
{
  if ((flag instanceof Boolean))
  {
    changeAccountSuccess = ((Boolean)flag).booleanValue();
  }
}

  /**
   * Also toggles the button's LinearLayout parent, so the whole bottom bar appears or disappears
   * with it (0 visible, 8 gone).
   */
  final void setBottomVisibility(int visibility)
{
  if (btn_bottom != null)
  {
    btn_bottom.setVisibility(visibility);
    if ((btn_bottom.getParent() instanceof LinearLayout))
    {
      ((LinearLayout)btn_bottom.getParent()).setVisibility(visibility);
    }
  }
}

  final void showGenderDialog()
{
  NdPersonalData personalData = ShuCheng.getNdPersonalData();
  // The preselected choice defaults to 0 when no personal data is loaded. A stored value outside
  // 0..2 is also reset to 0, so for example 5 becomes 0.
  int userSex = 0;
  if(personalData!=null)
  {
    userSex = personalData.usexy.value;
    if( (userSex > 2) || (userSex < 0)) {
        userSex = 0;
    }
  }

    CustomDialogBuilder builder = new CustomDialogBuilder(activity);
    builder.setTitle("性别").setSingleChoiceItems(R.array.gender, userSex, new DialogInterface.OnClickListener() {
              // The chosen index is saved locally first, then sent through UserAvatarUploadTask
              // with no extra arguments beyond the gender index.
              public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                  SettingManager.getInstance().setUserGender(which);
                  new UserAvatarUploadTask(activity, new Intent(),
                          null, null,which).execute();
              }
          }).
          setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
              }
          }).
          show();
}
}
