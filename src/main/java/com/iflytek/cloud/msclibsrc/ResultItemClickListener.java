package com.iflytek.cloud.msclibsrc;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击结果列表的一行，把该行内容写入文本框
 */
class ResultItemClickListener implements AdapterView.OnItemClickListener {
    final SpeechApiDemo owner;

    ResultItemClickListener(SpeechApiDemo demo) {
        owner = demo;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = owner.resultAdapter.getItem(position);
        owner.setInputText(item == null ? "" : item.toString());
    }
}
