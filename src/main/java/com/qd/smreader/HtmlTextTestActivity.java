/*
 * Debug screen with an edit box for pasted HTML, a preview text view and buttons to render or
 * clear it; the button work is done by listener objects that receive this activity.
 */
package com.qd.smreader;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.qd.smreader.common.view.TextView;

public class HtmlTextTestActivity extends BaseActivity {
    
    /**
     * The view fields are package-private and set in onCreate, so the listeners built there can
     * reach them; they are null before onCreate runs.
     */
    EditText htmlEditText;
    
    TextView htmlEffectView;
    
    Button checkEffectButton;
    
    Button clearEditButton;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_test);
        
        findViewById(R.id.common_back).setOnClickListener(new BackClickListener(this));
        ((TextView)findViewById(R.id.name_label)).setText("Html效果测试");
        
        htmlEditText = (EditText)findViewById(R.id.html_edit_text);
        htmlEditText.setHint("在此黏贴html代码查看显示效果");
        checkEffectButton = (Button)findViewById(R.id.check_effect);
        htmlEffectView = (TextView)findViewById(R.id.html_effect);
        
        checkEffectButton.setOnClickListener((new CheckEffectClickListener(this)));
        
        clearEditButton = (Button)findViewById(R.id.clear_edit);
        clearEditButton.setOnClickListener(new ClearEditClickListener(this));
    }

}
