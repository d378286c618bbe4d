package com.qd.smreader.bookshelf.synopsis;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.bookread.info.BookInfo;
import com.qd.smreader.bookshelf.BookShelfPanel;
import com.qd.smreader.favorite.model.FavoriteBook;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;

import java.io.File;

/**
 * The page of a recommended book (extra "ndlfile"): its cover and name, and reading it, from its
 * file when it is on the card, else online. The result is OK once reading started.
 */
public class SynopsisActivity extends BaseActivity implements View.OnClickListener {

    private BookInfo book;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_synopsis);
        book = (BookInfo) getIntent().getSerializableExtra("ndlfile");
        findViewById(R.id.synopsis_back).setOnClickListener(this);
        findViewById(R.id.synopsis_read).setOnClickListener(this);
        if (book != null) {
            ((TextView) findViewById(R.id.synopsis_name)).setText(book.getBookName());
            if (!TextUtils.isEmpty(book.getImgUrl())) {
                ImageLoader.getInstance().displayImage(book.getImgUrl(), (ImageView) findViewById(R.id.synopsis_cover));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.synopsis_read && book != null) {
            if (!TextUtils.isEmpty(book.getFilePath()) && new File(book.getFilePath()).exists()) {
                FavoriteBook favorite = new FavoriteBook();
                favorite.setPath(book.getFilePath());
                favorite.setBookName(book.getBookName());
                new BookShelfPanel(this).openBook(favorite);
            } else if (!TextUtils.isEmpty(book.getReadOnlineHref())) {
                NdActionDispatcher.create(this).openUrl(book.getReadOnlineHref(), true);
            } else {
                return;
            }
            setResult(RESULT_OK);
        }
        finish();
    }
}
