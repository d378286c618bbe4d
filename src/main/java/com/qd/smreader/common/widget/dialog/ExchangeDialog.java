/*
 * Dialog for exchanging a balance into units: the user picks a count with minus and plus buttons
 * or by typing, and the dialog shows the total cost and the remaining balance. exchangeType 2
 * selects the coin icon and labels, and 4 selects the coupon ones. Data passed to setExchangeData
 * before the dialog is created fills the views in onCreate. ExchangeClickListener and
 * ExchangeTextWatcher read and write this dialog's package fields to keep count, cost and balance
 * in step.
 */
package com.qd.smreader.common.widget.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.qd.netprotocol.ExchangeData;
import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;

public final class ExchangeDialog extends CustomDialog {

    private ImageView closeButton;

    private ImageView typeIcon;
    private TextView unitText;
    private TextView equalText;
    private ImageView minusButton;
    private ImageView plusButton;
    TextView totalCostText;
    private TextView availableText;
    private TextView exchangeButton;

    EditText countEdit;

    View.OnClickListener exchangeListener;
    private TextWatcher textWatcher;

    /**
     * Unit price copied from ExchangeMsg.ExchangePrice in onCreate; the text watcher multiplies
     * the count by it.
     */
    int price;

    int exchangeType;

    ExchangeData exchangeData;

    Resources resources;

    /**
     * Reference to this dialog for the click listener's dismiss call, set in onCreate.
     */
    ExchangeDialog self;

    /**
     * Created by the field initializer, so one listener instance serves close, minus, plus and
     * exchange.
     */
    private View.OnClickListener clickListener = new ExchangeClickListener(this);

    public ExchangeDialog(Context context, int exchangeType) {
        super(context, R.style.completeCustomizedDialog);

        this.resources = context.getResources();

        this.exchangeType = exchangeType;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.textWatcher = new ExchangeTextWatcher(this);

        View view = View.inflate(getContext(), R.layout.dialog_exchange, null);
        setContentView(view);

        this.closeButton = (ImageView) view.findViewById(R.id.btnClose);
        this.closeButton.setOnClickListener(this.clickListener);

        this.typeIcon = (ImageView) view.findViewById(R.id.exchangeTypeIcon);
        // Types other than 2 and 4 keep the layout's icon.
        if (this.exchangeType == 2) {
            this.typeIcon.setImageDrawable(this.resources.getDrawable(R.drawable.icon_coin));
        } else if (this.exchangeType == 4) {
            this.typeIcon.setImageDrawable(this.resources.getDrawable(R.drawable.icon_coupon));
        }
        this.unitText = (TextView) view.findViewById(R.id.exchangeUnitText);
        this.equalText = (TextView) view.findViewById(R.id.exchangeUnitEqualText);
        this.minusButton = (ImageView) view.findViewById(R.id.exchangeMinus);
        this.minusButton.setOnClickListener(this.clickListener);

        this.countEdit = (EditText) view.findViewById(R.id.exchangeNumText);
        this.countEdit.addTextChangedListener(this.textWatcher);

        this.plusButton = (ImageView) view.findViewById(R.id.exchangePlus);
        this.plusButton.setOnClickListener(this.clickListener);

        this.totalCostText = (TextView) view.findViewById(R.id.exchangeTotalCost);
        this.availableText = (TextView) view.findViewById(R.id.exchangeAvailableNumText);
        this.exchangeButton = (TextView) view.findViewById(R.id.exchangeBtn);
        this.exchangeButton.setOnClickListener(this.clickListener);

        this.self = this;
        // Without data, the unit, rate, balance and count views keep their layout contents.
        if (exchangeData != null) {
            this.price = exchangeData.ExchangeMsg.ExchangePrice;
            int unitAmount = exchangeData.ExchangeMsg.UnitAmount;
            String str = "";
            if (exchangeType == 2) {
                str = resources.getString(R.string.label_coin);
            } else if (exchangeType == 4) {
                str = resources.getString(R.string.label_coupon);
            }
            unitText.setText(String.valueOf(unitAmount) + str);
            int amount = exchangeData.ExchangeMsg.UnitAmount;
            int exchangePrice = exchangeData.ExchangeMsg.ExchangePrice;
            int type = exchangeType;
            // Builds rate text such as 10 + Unit + = + 5 + ExchangeUnit; everything up to and
            // including the first = is drawn black, and the rest red.
            String str2 = String.valueOf(amount) + exchangeData.ExchangeMsg.Unit + "=" + exchangePrice
                    + exchangeData.ExchangeMsg.ExchangeUnit;
            int index = str2.indexOf("=");
            if (index > 0) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str2);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), index + 1, str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                equalText.setText(spannableStringBuilder);
            } else {
                equalText.setText(str2);
            }
            // Shows the full balance first; setting the count to 1 right after fires the text
            // watcher, which replaces it with the balance left after one unit and fills in the
            // total cost.
            updateBalanceText((int) exchangeData.ExchangeMsg.Balance, exchangeType);
            countEdit.setText("1");
        }
        getWindow().clearFlags(131072);
    }

    public final void setExchangeListener(View.OnClickListener exchangeListener) {
        this.exchangeListener = exchangeListener;
    }

    /**
     * Type 2 shows the balance label, the currency unit and then the amount; type 4 shows the
     * residual label, the amount and then the credit label; any other type clears the text.
     */
    final void updateBalanceText(int balance, int exchangeType) {
        String str = "";
        if (exchangeType == 2) {
            str = String.valueOf(resources.getString(R.string.balance)) + resources.getString(R.string.label_reminbi_unit) + balance;
        } else if (exchangeType == 4) {
            str = String.valueOf(resources.getString(R.string.label_residual_colon)) + balance + resources.getString(R.string.label_credit);
        }
        availableText.setText(str);
    }

    /**
     * Must be called before the dialog is shown, since the views are filled from it in onCreate.
     */
    public final void setExchangeData(ExchangeData exchangeData) {
        this.exchangeData = exchangeData;
    }

    /**
     * Returns 0 before onCreate has created the field, or when its text is not a number.
     */
    public final int getExchangeCount() {
        int count = 0;
        try {
            if (countEdit != null) {
                count = Integer.parseInt(countEdit.getText().toString());
            }
        } catch (Exception e) {
        }
        return count;
    }
}
