/*
 * Handles both the package items and the buy button of the host view, told apart by their tag: an
 * Integer tag is an item position, and anything else is the button. Selecting a new item marks
 * only that row as selected, records selectedPosition and shows that item's button text. Pressing
 * the button logs a statistics event for the selected position and opens the chosen item's link.
 */
package com.qd.smreader.zone.style.view.form;

import android.app.Activity;
import android.view.View;

import com.qd.netprotocol.FormEntity;
import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.util.DisplayUtil;

/**
 * <p>表单事件:  点击套餐项：①切换列表选中状态 ②刷新“按钮文字”; 点击购买按钮：统计并打开所选套餐的链接</p>
 */
final class VipPackageClickListener implements View.OnClickListener {
    final StyleVipPackageFormView host;

    VipPackageClickListener(StyleVipPackageFormView styleVipPackageFormView)
    {
        host = styleVipPackageFormView;
    }

    @Override
    public final void onClick(View view)
    {
        Object obj = view.getTag();
        if (obj instanceof Integer)
        {
            int i = ((Integer)obj).intValue();
            // Clicking the item that is already selected does nothing.
            if (host.selectedPosition != i)
            {
                // Each row is looked up in the container by its Integer position tag, so rows are
                // expected to be tagged 0 to itemForms.size() - 1.
                for (int j = 0; j < host.itemForms.size(); j++)
                {
                    if (i == j)
                    {
                        host.container.findViewWithTag(j).findViewById(R.id.rectItemSelectStatus).setSelected(true);
                    }
                    else
                    {
                        host.container.findViewWithTag(j).findViewById(R.id.rectItemSelectStatus).setSelected(false);
                    }
                }

                host.selectedPosition = i;
                host.buyButton.setText(host.itemForms.get(i).btnText);
            }
        } else
        {
            // Positions 0 to 3 each log their own event label. Any other position logs nothing but
            // still opens the link.
            switch (host.selectedPosition)
            {
            default:
                break;

            case 0:
                StatisticsHelper.onEvent(DisplayUtil.getAppContext(), 51003, "VIP\u8d2d\u4e70\u2014\u5305\u670830\u5929");
                break;

            case 1:
                StatisticsHelper.onEvent(DisplayUtil.getAppContext(), 51003, "VIP\u8d2d\u4e70\u2014\u5305\u670890\u5929");
                break;

            case 2:
                StatisticsHelper.onEvent(DisplayUtil.getAppContext(), 51003, "VIP\u8d2d\u4e70\u2014\u5305\u6708180\u5929");
                break;

            case 3:
                StatisticsHelper.onEvent(DisplayUtil.getAppContext(), 51003, "VIP\u8d2d\u4e70\u2014\u5305\u6708360\u5929");
                break;
            }
            // The link opened is the href of the item at selectedPosition, using the host's
            // context cast to an Activity.
            DisplayUtil.openUrl((Activity)host.getContext(), host.itemForms.get(host.selectedPosition).href);
            return;
        }
    }
}
