/*
 * Shows one of two bill-type views, chosen by the "billType" int extra, which defaults to 0.
 * onCreate reads the type and then runs initViews. initViews finds the two type views, shows the
 * title bar's right button with an icon and a cancel listener, sets the title for the type, and
 * makes only the matching view visible. bindClicks then gives three further views their own
 * listener objects, each built with this activity. billType and updateVisibility are
 * package-visible, so other classes in the package can change the type and reapply the visibility.
 */
package com.elvedor.android.app;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.qd.smreader.R;

public class BillTypeChooseActivity extends BaseActivity {

	int billType;
	private View typeOneView;
	private View typeZeroView;

	private void loadBillType() {
		billType = getIntent().getIntExtra("billType", 0);
	}

	private void initViews() {
		typeOneView = findViewById(R.color.limegreen);
		typeZeroView = findViewById(R.color.turquoise);
		applyDrawables();
		updateVisibility();
	}

	private void bindClicks() {
		findViewById(R.color.mediumseagreen).setOnClickListener(
				new BillTypeCreditListener(this));
		findViewById(R.color.royalblue).setOnClickListener(
				new BillTypeDebitListener(this));
		findViewById(R.color.steelblue).setOnClickListener(
				new BillTypeChooseBackListener(this));
	}

	/**
	 * Both drawables are loaded once and cached. Their bounds are set because setCompoundDrawables
	 * draws nothing for a drawable that has no bounds.
	 */
	private Drawable normalDrawable = null;
	private Drawable selectedDrawable = null;
	private View.OnClickListener clickListener = new BillTypeChooseCancelListener(
			this);

	private void applyDrawables() {
		showTitleRightButton();
		if (normalDrawable == null) {
			normalDrawable = getResources().getDrawable(
					R.drawable.btn_comment_normal);
			normalDrawable.setBounds(0, 0,
					normalDrawable.getMinimumWidth(),
					normalDrawable.getMinimumHeight());
		}
		if (selectedDrawable == null) {
			selectedDrawable = getResources().getDrawable(
					R.drawable.btn_comment_sel);
			selectedDrawable.setBounds(0, 0,
					selectedDrawable.getMinimumWidth(),
					selectedDrawable.getMinimumHeight());
		}
		// showTitleRightButton, from the base class, is expected to provide titleRightButton. If
		// it is still null, the icon, the listener and the type title are all skipped.
		if (titleRightButton != null) {
			titleRightButton.setCompoundDrawables(
					null,
					null,
					selectedDrawable,
					null);
			titleRightButton.setOnClickListener(
					clickListener);
			setTitleForType();
		}

	}

	private void setTitleForType() {
		// Types other than 0 and 1 leave the title unchanged.
		switch (billType) {
			case 0:
				setTitleText(getString(R.dimen.i91pay_paycenter_gridview_item_top_padding));
				break;
			case 1:
				setTitleText(getString(R.dimen.i91pay_paycenter_gridview_item_right_padding));
				break;
		}
	}

	final void updateVisibility() {
		// Any billType other than 0 shows typeOneView, so a type of 2 behaves like 1.
		if (billType == 0) {
			typeZeroView.setVisibility(View.VISIBLE);
			typeOneView.setVisibility(View.GONE);
		} else {
			typeZeroView.setVisibility(View.GONE);
			typeOneView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookshelf_row_item);
		loadBillType();
		initViews();
		bindClicks();
	}
}
