/*
 * Shows a user's bill history as an expandable list with one group per month and that month's
 * orders as children, for either spending (billType 0) or income (billType 1). Paging state
 * (queryDate, pageIndex, monthOffset, month, year) is kept here; loadPage sends a 20-record
 * request and registers BillDataCallback to receive the reply. BillAdapter reads billType and the
 * click listener from this activity, and the listener classes receive the activity itself. The
 * adapter must exist before resetState runs, so initViews (which builds it) comes before any load.
 */
package com.elvedor.android.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elvedor.android.protocol.BalanceResponse;
import com.elvedor.android.protocol.OrderRecord;
import com.elvedor.android.protocol.bill.BillData;
import com.elvedor.android.protocol.base.ProtocolManager;
import com.elvedor.android.protocol.pay.IncomeQueryRequest;
import com.elvedor.android.protocol.pay.OrderListContent;
import com.elvedor.android.protocol.pay.OrderListRequest;
import com.elvedor.android.protocol.pay.PayStarter;
import com.elvedor.android.util.ContextUtil;
import com.elvedor.android.util.ToastUtil;
import com.qd.smreader.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 对于账单查询而言，因为画面包含两套逻辑："支出"表示消费看扣款查询；"收入"表示对于App的收益查询
 */
public class BillActivity extends BaseActivity {
    /**
     * Header states returned by getPinnedHeaderState and handled by the switch in
     * configureTopShowItem.
     */
    public static final int PINNED_HEADER_GONE = 0;
    public static final int PINNED_HEADER_VISIBLE = 1;
    public static final int PINNED_HEADER_PUSHED_UP = 2;

    /** 有新的账单产生，需求及时更新数据 */
    public static boolean mDataCleared = false;

    int pendingItemCount;
    int pendingHeaderCount;

    /** 账单类型，0：支出，1：收入 */
    int billType = 0;

    private Drawable normalDrawable = null;
    private Drawable selectedDrawable = null;

    /** headview. */
    View pinnedHeaderView;

    TextView headerTitleView;
    TextView headerSubtitleView;

    /** 下拉刷新控件 */
    com.b.a.a.p pullRefreshList;

    BillAdapter adapter;

    private int unusedCountA = 0;
    private int unusedCountB = 0;

    /** 日志页码，起始为0 */
    private int pageIndex = 0;

    /** 查询起始日期 */
    String queryDate = "";

    /** 每个月的支出记录数，以月偏移量为key<br /> 假定为非线程安全操作，不进行同步 */
    Map expenseCountByMonth = new HashMap();

    /** 每个月的收入记录数，以月偏移量为key<br /> 假定为非线程安全操作，不进行同步 */
    Map incomeCountByMonth = new HashMap();

    /** 与当月的偏移量，<br /> 1：表示上一月 */
    int monthOffset = 0;

    /** 月份数字 01-12 */
    int month = 0;
    /** 年份数字 2013 */
    private int year = 2013;
    /** 当前分组索引，初始为 -1 */
    int selectedGroupIndex = -1;

    /** 数据是否正在加载中 */
    boolean isLoading = false;

    int loadCount = 0;

    /** 是否是翻页表示，<br /> true：进行分页操作<br /> false：同月查询操作 */
    boolean isPaging = true;

    /*=========================== event listeners ===============*/

    /** 标题的点击事件处理 */
    private View.OnClickListener toggleClickListener = new BillTypeClickListener(this);

    private View.OnClickListener headerClickListener = new BillGroupToggleListener(this);

    private ExpandableListView.OnGroupExpandListener groupExpandListener = new BillGroupExpandListener(this);

    private ExpandableListView.OnGroupCollapseListener groupCollapseListener = new BillGroupCollapseListener(this);

    private AbsListView.OnScrollListener scrollListener = new BillScrollListener(this);

    private ExpandableListView.OnGroupClickListener groupClickListener = new BillGroupClickListener(this);

    /** 账单名称（App名称）的点击事件处理 */
    View.OnClickListener childNameClickListener = new BillItemClickListener(this);

    private ExpandableListView.OnChildClickListener childClickListener = new BillChildClickListener(this);
    /*=========================== methods ===============*/

    private int getPinnedHeaderState(int groupPos, int childPos) {
        // The last child of a group gives PUSHED_UP so the next group header can push this one up;
        // a group row (childPos -1) whose group is collapsed hides the header; every other
        // position shows it.
        int result;
        if (childPos == adapter.getChildrenCount(groupPos) - 1) {
            result = PINNED_HEADER_PUSHED_UP;
        } else if (childPos == -1 && !((ExpandableListView)pullRefreshList.k()).isGroupExpanded(groupPos)) {
            result = PINNED_HEADER_GONE;
        } else {
            result = PINNED_HEADER_VISIBLE;
        }
        return result;
    }

    /**
     * Looks up the list and the pinned header, hides the header until scrolling calls
     * configureTopShowItem, then builds the title toggle and a fresh adapter, which also resets
     * the query state.
     */
    private void initViews() {
        pullRefreshList = (com.b.a.a.p)findViewById(R.color.olive);
        ((ExpandableListView)pullRefreshList.k()).setGroupIndicator(null);// 必须的，确保没有默认的折叠控制.

        pullRefreshList.a(com.b.a.a.g.PULL_FROM_END);

        pinnedHeaderView = findViewById(R.color.purple);
        headerTitleView = (TextView)pinnedHeaderView.findViewById(R.color.slategray);
        headerSubtitleView = (TextView)pinnedHeaderView.findViewById(R.color.mediumslateblue);
        pinnedHeaderView.setVisibility(View.GONE);

        setupToggleButton();
        setupAdapter();
    }

    /**
     * Order matters: the title is updated first, then resetState clears the adapter data and goes
     * back to the current month, and only then is the first page requested.
     */
    private void setBillType(int billType_) {
        this.billType = billType_;

        updateHeaderTitle();
        resetState();

        loadCurrentPage();
    }

    /**
     * 设置单个月份的累计金额
     * @param tv_
     * @param monthBillBrief_
     */
    private void setAmountText(TextView tv_, BalanceResponse monthBillBrief_) {
        // With no records for the month, a fixed text chosen by billType is shown instead of an
        // amount.
        if (monthBillBrief_.recordCount == 0L) {
            tv_.setText(getString(billType == 0 ? R.dimen.i91pay_phonepaycenter_choosetype_layout_bottompadding
                    : R.dimen.i91pay_phonepaycenter_choosetype_layout_toppadding));
        } else {
            // The label and the amount both follow billType, so a spending month with
            // expenseAmount 12.5 shows the label, then "：12.50".
            tv_.setText(String.format("%s：%.2f",
                    billType == 0 ? getString(R.dimen.i91pay_leftmargin_page) : getString(R.dimen.i91pay_topmargin_page),
                    billType == 0 ? monthBillBrief_.expenseAmount : monthBillBrief_.incomeAmount));
        }
    }

    /**
     * Static bridges so code outside the activity, such as BillAdapter, can reach these private
     * methods.
     */
    static void showAmountText(BillActivity activity, TextView tv_, BalanceResponse monthBillBrief_) {
        activity.setAmountText(tv_, monthBillBrief_);
    }

    static void showBillDetail(BillActivity activity, OrderRecord order_) {
        activity.openBillDetail(order_);
    }

    /**
     * 跳转到详情页
     * @param order_
     */
    private void openBillDetail(OrderRecord order_) {
        // The order goes to BillDetailActivity wrapped in a BillData under the "billData" extra.
        Intent bill = new Intent(this, BillDetailActivity.class);
        BillData data = new BillData();
        data.setOrder(order_);
        bill.putExtra("billData", data);
        startActivity(bill);
    }

    /**
     * Shows the loading state, then sends one request for the given month date and page; billType
     * picks OrderListRequest or IncomeQueryRequest, and both carry the same OrderListContent
     * fields.
     */
    private void loadPage(String queryDate, int pageIndex) {
        showLoading();

        // The callback is registered on the shared dispatcher before the request is sent, so the
        // reply reaches this activity.
        ProtocolManager.getInstance().getDispatcher().setCallback(new BillDataCallback(this));

        if (this.billType == 0) {
            // The page size of 20 must match the 20 used in advancePaging to detect the last page;
            // an empty user id is sent as 0.
            OrderListRequest req = new OrderListRequest();
            ((OrderListContent)req.content).date = queryDate;
            ((OrderListContent)req.content).pageSize = 20;
            ((OrderListContent)req.content).pageIndex = pageIndex;
            ((OrderListContent)req.content).userId = TextUtils.isEmpty(UserInfo.getInstance().mUserID) ? 0
                    : Long.parseLong(UserInfo.getInstance().mUserID);
            PayStarter.getInstance().sendRequest(req, this);
        } else {
            IncomeQueryRequest queryReq = new IncomeQueryRequest();
            ((OrderListContent)queryReq.content).date = queryDate;
            ((OrderListContent)queryReq.content).pageSize = 20;
            ((OrderListContent)queryReq.content).pageIndex = pageIndex;
            ((OrderListContent)queryReq.content).userId = TextUtils.isEmpty(UserInfo.getInstance().mUserID) ? 0
                    : Long.parseLong(UserInfo.getInstance().mUserID);
            PayStarter.getInstance().sendRequest(queryReq, this);
        }
    }

    /**
     * Both drawables are loaded once and given bounds from their minimum size, which
     * setCompoundDrawables needs in order to draw them; the title then gets the toggle listener
     * and the text for the current billType.
     */
    private void setupToggleButton() {
        initTitleBar();
        if (normalDrawable == null) {
            normalDrawable = getResources().getDrawable(R.drawable.btn_comment_normal);
            normalDrawable.setBounds(0, 0, normalDrawable.getMinimumWidth(), normalDrawable.getMinimumHeight());
        }
        if (selectedDrawable == null) {
            selectedDrawable = getResources().getDrawable(R.drawable.btn_comment_sel);
            selectedDrawable.setBounds(0, 0, selectedDrawable.getMinimumWidth(), selectedDrawable.getMinimumHeight());
        }
        if (titleView != null) {
            titleView.setCompoundDrawables(null, null, normalDrawable, null);
            titleView.setOnClickListener(toggleClickListener);

            updateHeaderTitle();
        }
    }

    /**
     * 更新标头状态信息<br /> 与 billType 的操作类型有关
     */
    private void updateHeaderTitle() {
        // A billType other than 0 or 1 leaves the title text unchanged.
        switch (billType) {
            case 0:
                setTitleText(getString(R.dimen.i91pay_paycenter_gridview_item_top_padding));
                break;
            case 1:
                setTitleText(getString(R.dimen.i91pay_paycenter_gridview_item_right_padding));
                break;
        }
    }

    /**
     * Attaches all list, header, refresh and completion listeners; onResume calls it again after
     * initViews, because initViews replaces the adapter.
     */
    private void bindListeners() {
        ((ExpandableListView)pullRefreshList.k()).setOnChildClickListener(childClickListener);
        ((ExpandableListView)pullRefreshList.k()).setOnGroupExpandListener(groupExpandListener);
        ((ExpandableListView)pullRefreshList.k()).setOnGroupCollapseListener(groupCollapseListener);
        ((ExpandableListView)pullRefreshList.k()).setOnScrollListener(scrollListener);
        ((ExpandableListView)pullRefreshList.k()).setOnGroupClickListener(groupClickListener);
        pinnedHeaderView.setOnClickListener(headerClickListener);
        pullRefreshList.a(new BillRefreshListener(this));
        pullRefreshList.a(new BillLoadCompleteListener(this));
    }

    /**
     * 初始化适配器，生成一个新的实例，原有实例将被丢弃
     */
    private void setupAdapter() {
        // The new adapter starts with an empty list, so getGroupCount is 0 and no group is
        // expanded here; resetState then clears paging back to the current month.
        adapter = new BillAdapter(this, this);

        ArrayList<BalanceResponse> monthBillList = new ArrayList<BalanceResponse>();
        adapter.setData(monthBillList);

        ((ExpandableListView)pullRefreshList.k()).setAdapter(adapter);

        if (adapter.getGroupCount() > 0) {
            ((ExpandableListView)pullRefreshList.k()).expandGroup(0);
        }

        resetState();
    }

    /**
     * 重新加载当前数据
     */
    private void reload() {
        loadCurrentPage();
    }

    /**
     * In paging mode it moves to the next page or earlier month; otherwise it reloads the current
     * month's page without advancing.
     */
    final void loadMore() {
        if (isPaging) {
            advancePaging();
        } else {
            queryDate = String.format("%4d-%2d-01 00:00:00", year, month - monthOffset);
            loadPage(queryDate, pageIndex);
        }
    }

    private void loadCurrentPage() {
        loadPage(queryDate, pageIndex);
    }

    /**
     * 保持分页查询，检测边界条件
     */
    private void advancePaging() {
        // Record counts per month offset come from the map for the current billType; an offset
        // with no entry counts as 0, which always makes the next step move to an earlier month.
        Long cacheCount;
        if (billType == 1) {
            cacheCount = (Long)incomeCountByMonth.get(monthOffset);
        } else {
            cacheCount = (Long)expenseCountByMonth.get(monthOffset);
        }

        //检测是否最后一页
        long count = cacheCount == null ? 0 : cacheCount.longValue();

        // Example: count 45 and pageIndex 2 gives 60 > 45, so monthOffset becomes 1 and pageIndex
        // -1, and the pre-increment below sends page 0 of the earlier month; from January the
        // query month is 0, so it becomes December of the previous year.
        if ((pageIndex + 1) * 20 > count) {
            monthOffset++;
            pageIndex = -1;
            int queryMonth = month - monthOffset;
            queryDate = String.format("%04d-%02d-01 00:00:00", queryMonth > 0 ? year : year - 1,
                    queryMonth > 0 ? queryMonth : queryMonth + 12);
        }
        // Paging stops once it would go back more than three months; pageIndex returns to 0 and a
        // toast is shown instead of a request.
        if (monthOffset > 3) {
            pageIndex = 0;
            pullRefreshList.p();
            ToastUtil.show(R.dimen.i91pay_smspaycenter_title_toppadding);
        } else {
            loadPage(queryDate, ++pageIndex);
        }
    }

    /**
     * 切换数据类型时，或者重新加载时，将查询状态重置
     */
    private void resetState() {
        // Clears the adapter's list in place rather than replacing it, so the adapter keeps the
        // same list object.
        adapter.getData().clear();
        pageIndex = 0;
        queryDate = "2013-11-01 00:00:00";
        monthOffset = 0;

        // Calendar.MONTH counts from 0, hence the +1; with monthOffset 0 the query date is the
        // first day of the current month, at 00:00:00.
        month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        year = Calendar.getInstance().get(Calendar.YEAR);

        queryDate = String.format("%04d-%02d-01 00:00:00", year, month - monthOffset);

        selectedGroupIndex = -1;

        isLoading = false;

        loadCount = 0;
    }

    /**
     * 此方法可动态设置顶端ITEM以及如果头部项的位移效果
     * @param groupPosition
     * @param childPosition
     */
    public void configureTopShowItem(int groupPosition, int childPosition) {
        // Runs only when the header and adapter exist and there is at least one group.
        if (pinnedHeaderView != null && adapter != null && adapter.getGroupCount() != 0) {
            int state = getPinnedHeaderState(groupPosition, childPosition);

            switch (state) {
                case PINNED_HEADER_GONE:
                    pinnedHeaderView.setVisibility(View.GONE);
                    break;

                case PINNED_HEADER_VISIBLE:
                    ((ViewGroup.MarginLayoutParams)pinnedHeaderView.getLayoutParams()).topMargin = 0;
                    pinnedHeaderView.setVisibility(View.VISIBLE);
                    break;

                case PINNED_HEADER_PUSHED_UP:
                    View firstChild = ((ExpandableListView)pullRefreshList.k()).getChildAt(0);
                    int bottom = firstChild.getBottom();
                    int intemHeight = pinnedHeaderView.getHeight();

                    // When the first visible row's bottom is above the header's height, the header
                    // moves up by the difference: bottom 30 with height 50 gives topMargin -20;
                    // otherwise it stays at 0.
                    int topMargin = (bottom < intemHeight) ? (bottom - intemHeight) : 0;

                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)pinnedHeaderView.getLayoutParams();

                    layoutParams.topMargin = topMargin;
                    pinnedHeaderView.setLayoutParams(layoutParams);

                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        ContextUtil.setContext(this);

        switch (requestCode) {
            // Only request code 9110 with an OK result and data is handled.
            case 9110:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The current billType is the default, so a result without the extra leaves
                    // the type unchanged and triggers no reload.
                    int type = data.getIntExtra("billType", billType);

                    //刷新数据
                    if (billType != type) {
                        setBillType(type);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_dowmload_notification_layout);

        // initViews must come first, because bindListeners and loadCurrentPage use the list, the
        // header and the adapter it creates.
        initViews();

        bindListeners();

        loadCurrentPage();

        mDataCleared = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When the flag is set, the whole list is rebuilt and the first page is requested again,
        // as in onCreate.
        if (mDataCleared) {
            initViews();
            bindListeners();

            loadCurrentPage();

            mDataCleared = false;
        } else {
            // Outside paging mode the current month is queried again on every resume.
            if (!isPaging) {
                loadMore();
            }
        }
    }
}
