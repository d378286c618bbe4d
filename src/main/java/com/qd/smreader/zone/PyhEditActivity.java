/*
 * Shows the PhysicalItem entries passed in the launching intent under "edit_list" as a
 * drag-sortable list and saves their order when the user leaves. onCreate copies each item into a
 * MatrixCursor row for the adapter and fills the positions map with each item name and its 1-based
 * index. The same map instance goes to the adapter, and saveAndExit persists it under
 * "PYH_CHANNEL_SORT". saveAndExit then finishes with RESULT_OK, and the back key reaches it.
 */
package com.qd.smreader.zone;

import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.KeyEvent;
import android.view.View;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.dragview.DragSortListView;
import com.qd.smreader.zone.data.PhysicalItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class PyhEditActivity extends BaseActivity {

  private PyhEditTabAdapter adapter;
  private DragSortListView listView;
  private TextView titleView;
  private TextView doneView;
  private TextView backView;
  private static MatrixCursor editCursor;
  private ArrayList<PhysicalItem> editList;
  /**
   * Maps item name to its 1-based list position. It is the only order data that saveAndExit writes
   * out.
   */
  HashMap<String, Integer> positions = new HashMap<String, Integer>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.layout_pyh_edit);
    disableFlingExit();
    titleView = (TextView) findViewById(R.id.name_label);
    titleView.setText(getString(R.string.pyh_edit_title));

    backView = (TextView) findViewById(R.id.common_back);
    backView.setVisibility(View.GONE);

    doneView = (TextView) findViewById(R.id.right_view);
    doneView.setVisibility(View.VISIBLE);
    doneView.setText(R.string.pad_text_complete);
    doneView.setBackgroundResource(R.drawable.btn_topbar_edge_blue_selector);
    doneView.setOnClickListener(new PyhEditSaveClickListener(this));

    listView = (DragSortListView) findViewById(R.id.draglistview);
    listView.setRemoveViewListener(new PyhEditRemoveListener(this));

    listView.setCacheColorHint(getResources().getColor(R.color.transparent));
    listView.setDivider(getResources().getDrawable(R.color.transparent));
    listView.setDividerHeight(0);
    listView.setFadingEdgeLength(0);
    listView.setDragEnabled(true);
    listView.setFloatAlpha(0.99f);
    listView.setDragScrollStart(0.33f);
    Intent intent = getIntent();
    Serializable s = intent.getSerializableExtra("edit_list");
    // The cast is unchecked. If the extra is missing or is not an ArrayList, editList stays null
    // and the list gets no adapter or cursor.
    if (s != null && s instanceof ArrayList<?>)
      editList = (ArrayList<PhysicalItem>) s;

    if (editList != null) {
      String[] columns = new String[] { "image", "name", "source", "count", "idOnly" };
      int[] to = new int[] { R.id.iconEdit, R.id.titleEdit, R.id.sourceEdit, R.id.countEdit, R.id.idOnly };

      adapter = new PyhEditTabAdapter(this, positions, this, columns, to);
      listView.setAdapter(adapter);

      // The cursor has an _ID column ahead of the five mapped columns, and row i gets _ID i. Item
      // fields fill the columns in this order: summary to "image", title to "name", href to
      // "source", channel to "count", name to "idOnly".
      editCursor = new MatrixCursor(new String[] { BaseColumns._ID, "image", "name", "source", "count", "idOnly" });
      int size = editList.size();
      for (int i = 0; i < size; i++) {
        PhysicalItem item = editList.get(i);
        if (positions != null)
          positions.put(item.getName(), i + 1);
        editCursor.newRow().add(i).add(item.getSummary()).add(item.getTitle()).add(item.getHref()).add(item.getChannel())
            .add(item.getName());
      }
      adapter.bindCursor(editCursor);
    }
  }

  final void saveAndExit() {
    if (positions != null)
      DisplayUtil.saveMap(positions, "PYH_CHANNEL_SORT");

    setResult(RESULT_OK);
    finish();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
    case KeyEvent.KEYCODE_BACK:
      saveAndExit();
      break;
    }
    // After saving, back still goes through the default handling on the now-finishing activity.
    return super.onKeyDown(keyCode, event);
  }

}
