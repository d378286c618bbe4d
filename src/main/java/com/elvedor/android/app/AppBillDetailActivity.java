/*
 * Shows one app's bills as an expandable list of month groups, loading them page by page from the
 * pay service. onCreate reads the BillData extra, builds the views and the adapter, wires listener
 * classes that call back into this activity, and then requests the first page for the current
 * month. fetchMoreData either re-requests the current page of the month at monthOffset or, in
 * add-month mode, moves back one month once recordCountByMonth shows that a month is used up; it
 * stops after three months back. configureTopShowItem keeps a pinned head in step with scrolling
 * by hiding it, showing it, or pushing it up by a negative top margin.
 */
package com.elvedor.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elvedor.android.protocol.BalanceResponse;
import com.elvedor.android.protocol.OrderRecord;
import com.elvedor.android.protocol.base.ProtocolManager;
import com.elvedor.android.protocol.bill.BillData;
import com.elvedor.android.protocol.pay.AppOrderListContent;
import com.elvedor.android.protocol.pay.IncomeQueryRequest;
import com.elvedor.android.protocol.pay.OrderListContent;
import com.elvedor.android.protocol.pay.PayRequestBase;
import com.elvedor.android.protocol.pay.PayStarter;
import com.elvedor.android.util.ToastUtil;
import com.qd.smreader.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Bill Detail page
 */
public class AppBillDetailActivity extends BaseActivity
{

    com.b.a.a.p mRefreshView;
    private BillData billData = null;
    // display the balance data in the list top head
    View head;
    /**
     * The head's copies of the group title and balance texts, shown while the list scrolls under
     * it.
     */
    TextView headTitleTxt, headBalanceTxt;

    AppBillAdapter billAdapter;
    private int mLastGroup = 0, mLastChild = 0;
    // month offset from the current month, and the current month
    int monthOffset = 0, month = 0;
    /**
     * resetState overwrites this with the current year before any request is sent.
     */
    private int year = 2013;

    /**
     * Page of the current month sent with each request. addNextMonthPage sets it to -1 and then
     * pre-increments it, so a new month always starts at page 0.
     */
    private int pageIndex = 0;

    String startDateTime = "";
    /**
     * A value of 0 lists the app's orders and shows expense amounts. Any other value queries
     * income. The adapter adds a plus sign only for 1.
     */
    int type = 0;

    /**
     * Total record count per month offset, keyed by the boxed int offset with Long values.
     * addNextMonthPage reads it to tell when a month has no more pages, so entries must be stored
     * as Long.
     */
    Map recordCountByMonth = new HashMap();

    /**
     * Results of getChildType, which configureTopShowItem switches on.
     */
    public static final int PINNED_HEADER_GONE = 0;
    public static final int PINNED_HEADER_VISIBLE = 1;
    public static final int PINNED_HEADER_PUSHED_UP = 2;
    int mCurOpenGroup = -1;
    boolean isHeadVisible = false;
    int mScrollState = 0;
    /**
     * When true, fetchMoreData steps back through months. When false, it re-requests the current
     * page, and onResume then does so on every resume.
     */
    boolean isAddMonthMode = true;

    /**
     * The order matters. initView needs billData from loadData for the title, setListener needs
     * the views built by initView, and requestPage uses the dates that resetState fills in during
     * setAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adg_select_dialog);
        loadData();
        initView();
        setListener();
        requestPage();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // This runs on every resume, including the one just after onCreate, so outside add-month
        // mode the first page is requested twice at startup.
        if(!isAddMonthMode)
            fetchMoreData();
    }

    private void loadData()
    {
        // If the extra is absent, billData stays null. The title copes with that, but a type 0
        // request reads billData.AppID.
        billData =(BillData)getIntent().getSerializableExtra("billData");
    }

    private void initView()
    {
        mRefreshView =(com.b.a.a.p)findViewById(R.color.olive);
        ExpandableListView expandableListView =(ExpandableListView)mRefreshView.k();
        expandableListView.setGroupIndicator(null);
        mRefreshView.a(com.b.a.a.g.PULL_FROM_END);
        // pin head
        head =findViewById(R.color.purple);
        headTitleTxt =(TextView)head.findViewById(R.color.slategray);
        headBalanceTxt =(TextView)head.findViewById(R.color.mediumslateblue);
        // The head stays hidden until scrolling calls configureTopShowItem.
        head.setVisibility(View.GONE);
        initTopBar();
        setTitleText(new StringBuilder().append(billData !=null?billData.AppName:"").append(getString(R.dimen.i91pay_right_padding_setting_item)).toString());
        setAdapter();

    }

    private void setListener()
    {
        ((ExpandableListView)mRefreshView.k()).setOnChildClickListener(mChilClickListener);
        ((ExpandableListView)mRefreshView.k()).setOnGroupExpandListener(mGroupExpandListener);
        ((ExpandableListView)mRefreshView.k()).setOnGroupCollapseListener(mGroupCollapseListener);
        ((ExpandableListView)mRefreshView.k()).setOnScrollListener(mScrollListener);
        ((ExpandableListView)mRefreshView.k()).setOnGroupClickListener(mGroupClickListenr);
        head.setOnClickListener(mPinHeadClickListener);
        mRefreshView.a(new AppBillRefreshListener(this));
        mRefreshView.a(new AppBillLoadCompleteListener(this));
    }

    private void setAdapter()
    {
        billAdapter = new AppBillAdapter(this,this);
        ArrayList data = new ArrayList();
        // The list starts empty, so getGroupCount is 0 and expandGroup(0) is skipped on the first
        // build.
        billAdapter.setData(data);
        ((ExpandableListView)mRefreshView.k()).setAdapter(billAdapter);
        if(billAdapter.getGroupCount()>0)
            ((ExpandableListView)mRefreshView.k()).expandGroup(0);
        // Must run after billAdapter is assigned, because resetState clears the adapter's list.
        resetState();
    }

    private void refresh()
    {
        requestPage();
    }

    // switch between months
    final void fetchMoreData()
    {
        if(isAddMonthMode == true)
            addNextMonthPage();
        else
        {
            // Builds the first day of the month at monthOffset and asks again for the current
            // pageIndex there. For example, month 5 with offset 1 gives month 4.
            startDateTime = String.format("%4d-%2d-01 00:00:00", year,month-monthOffset);
            requestPage(startDateTime,pageIndex);
        }

    }

    private void addNextMonthPage()
    {
        // A missing total counts as 0. Since pageIndex is never negative at this check, the first
        // call for a month with no stored total moves straight on to the previous month.
        Long numl = (Long)recordCountByMonth.get(monthOffset);
        long num =(null == numl)?0:numl.longValue();
        // The month is used up once the next page would start past its total. With num 45:
        // pageIndex 1 gives 40, not above 45, so page 2 is requested. pageIndex 2 gives 60, so the
        // offset moves back one month.
        if((pageIndex +1)*20>num)
        {
            monthOffset++;
            // Set to -1 so that the pre-increment below requests page 0 of the new month.
            pageIndex = -1;
            int queryMonth = month-monthOffset;
            // Months wrap into the previous year. With month 2 and offset 3, queryMonth is -1, so
            // the query uses year-1 and month 11.
            startDateTime = String.format("%04d-%02d-01 00:00:00", queryMonth>0?year:year-1,queryMonth>0?queryMonth:queryMonth+12);
        }
        // Only offsets 0 to 3 are requested. Past that, paging stops and a toast is shown.
        // monthOffset stays above 3, so later calls end up here again until resetState runs.
        if(monthOffset>3)
        {
            pageIndex=0;
            mRefreshView.p();
            ToastUtil.show(R.dimen.i91pay_smspaycenter_title_toppadding);
        }
        else
            requestPage(startDateTime,++pageIndex);

    }

    private void requestPage()
    {
        requestPage(startDateTime,pageIndex);

    }

    private void requestPage(String startTime,final int Pagenum)
    {
        // The wait cursor is shown before every request, whichever path sends it.
        showWaitCursor(0,R.dimen.i91pay_fontsize_big);
        // A new BillListener is set on the shared dispatcher before each send, so the response is
        // handled for this activity.
        ProtocolManager.getInstance().getDispatcher().setListener(new BillListener(this));
        // Both request kinds use page size 20, which must match the 20 in addNextMonthPage. Type
        // 0 lists orders for billData.AppID, so billData must be present. Other types query income
        // without an app id.
        if(type==0)
        {
            // In both branches, userId falls back to 0 when the stored id is empty. Otherwise the
            // id is parsed with Long.parseLong.
            PayRequestBase request = new PayRequestBase();
            ((AppOrderListContent)request.content).appId =billData.AppID;
            ((AppOrderListContent)request.content).startTime =startTime;
            ((AppOrderListContent)request.content).pageSize =20;
            ((AppOrderListContent)request.content).pageIndex =Pagenum;
            ((AppOrderListContent)request.content).userId =!TextUtils.isEmpty(UserInfo.getInstance().mUserID)?Long.parseLong(UserInfo.getInstance().mUserID):0;
            PayStarter.getInstance().sendRequest(request, this);
        }
        else
        {
            IncomeQueryRequest request = new IncomeQueryRequest();
            ((OrderListContent)request.content).date =startTime;
            ((OrderListContent)request.content).pageSize =20;
            ((OrderListContent)request.content).pageIndex =Pagenum;
            ((OrderListContent)request.content).userId =!TextUtils.isEmpty(UserInfo.getInstance().mUserID)?Long.parseLong(UserInfo.getInstance().mUserID):0;
            PayStarter.getInstance().sendRequest(request, this);
        }

    }

    private void resetState()
    {
        // Clears the adapter's own list in place, so the adapter keeps reading the same list
        // object.
        billAdapter.getData().clear();
        pageIndex = 0;
        startDateTime = "2013-11-01 00:00:00";
        monthOffset = 0;
        // Calendar.MONTH is zero-based, so one is added to get 1 to 12.
        month = Calendar.getInstance().get(Calendar.MONTH)+1;
        year = Calendar.getInstance().get(Calendar.YEAR);
        // monthOffset is 0 at this point, so this is the zero-padded first day of the current
        // month.
        startDateTime = String.format("%04d-%02d-01 00:00:00", year,month-monthOffset);
        mCurOpenGroup = -1;
        isHeadVisible = false;
        mScrollState = 0;
    }

    private ExpandableListView.OnChildClickListener mChilClickListener = new BillChildClickListener(this);

    private ExpandableListView.OnGroupExpandListener mGroupExpandListener = new BillGroupExpandListener(this);

    private ExpandableListView.OnGroupCollapseListener mGroupCollapseListener = new BillGroupCollapseListener(this);

    private AbsListView.OnScrollListener mScrollListener = new BillScrollListener(this);

    private ExpandableListView.OnGroupClickListener mGroupClickListenr = new BillGroupClickListener(this);

    private View.OnClickListener mPinHeadClickListener = new PinHeadClickListener(this);

    public void configureTopShowItem(int firstVisibleItem,int childPosition)
    {
        // Nothing is done before the views and adapter exist, or while there are no groups.
        if(head ==null||billAdapter ==null||billAdapter.getGroupCount()==0)
            return;
        // firstVisibleItem is passed to getChildType as the group position.
        switch(getChildType(firstVisibleItem,childPosition))
        {
            case PINNED_HEADER_GONE:
            {
                head.setVisibility(View.GONE);
                break;
            }

            case PINNED_HEADER_VISIBLE:
            {
                ((ViewGroup.MarginLayoutParams)head.getLayoutParams()).topMargin = 0;
                head.setVisibility(View.VISIBLE);
                break;
            }
            case PINNED_HEADER_PUSHED_UP:
            {
                View firstView = ((ExpandableListView)mRefreshView.k()).getChildAt(0);
                int bottom = firstView.getBottom();
                int headHeight = head.getHeight();
                int toTop = bottom-headHeight;//其实我们想要的就是这个高度值，headview需要移动多少这里比出来的就是多少
                // When the first row's bottom is above the head's height, the head gets a negative
                // top margin equal to the difference. A bottom of 30 with a height of 50 gives
                // -20, sliding the head up with the row. A bottom of 60 gives 0.
                if(bottom<headHeight)
                {
                    toTop = bottom-headHeight;
                }
                else
                {
                    toTop = 0;
                }
                ViewGroup.MarginLayoutParams layoutParams =(ViewGroup.MarginLayoutParams)head.getLayoutParams();
                layoutParams.topMargin = toTop;
                head.setLayoutParams(layoutParams);
                break;
            }
            default:
                break;
        }
    }

    // how the pinned head is shown for the given group and child position
    private int getChildType(int groupPosition,int childPosition)
    {
        // The last-child test comes first, so when getChildrenCount is 0 a childPosition of -1
        // returns PUSHED_UP, not GONE. A group with an empty records list counts one placeholder
        // child, so its last child is position 0.
        if(childPosition ==billAdapter.getChildrenCount(groupPosition)-1)
        {
            return PINNED_HEADER_PUSHED_UP;
        }
        else if(childPosition ==-1&&!((ExpandableListView)mRefreshView.k()).isGroupExpanded(groupPosition))
        {
            return PINNED_HEADER_GONE;
        }
        else
        {
            return PINNED_HEADER_VISIBLE;
        }
    }

    private void setAmountText(TextView text,BalanceResponse balanceResponse)
    {
        // A recordCount of 0 shows a no-records text chosen by type. Otherwise type 0 shows
        // expenseAmount and other types show incomeAmount, each after a label and with two
        // decimals.
        if(balanceResponse.recordCount==0)
        {
            text.setText(getString(type==0?R.dimen.i91pay_phonepaycenter_choosetype_layout_bottompadding:R.dimen.i91pay_phonepaycenter_choosetype_layout_toppadding));
        }
        else
            text.setText(String.format("%s：%.2f",type==0?getString(R.dimen.i91pay_leftmargin_page):getString(R.dimen.i91pay_topmargin_page),type==0?balanceResponse.expenseAmount:balanceResponse.incomeAmount));
    }

    // entry points for the adapter and listener classes
    static void showAmountText(AppBillDetailActivity activity,TextView text,BalanceResponse balanceResponse)
    {
        activity.setAmountText(text,balanceResponse);
    }

    static void showBillDetail(AppBillDetailActivity activity,OrderRecord record)
    {
        activity.openBillDetail(record);
    }

    private void openBillDetail(OrderRecord record)
    {
        // The record is wrapped in a new BillData and passed under the same billData extra key
        // that this activity reads in loadData.
        Intent intent = new Intent(AppBillDetailActivity.this,BillDetailActivity.class);

         BillData data = new BillData();
         data.setOrder(record);
         intent.putExtra("billData",data);
        startActivity(intent);
    }
}
