package com.qd.smreader.zone.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qd.netprotocol.NdPersonalData;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;

/**
 * One panel of the personal centre ("my account", purchases, messages...), shown by
 * MetaDetailActivity, which hands its lifecycle on to it.
 */
public abstract class MetaDetail {

    /** The panels, by the alias their entries carry. */
    public enum Meta {
        accound(R.string.meta_account, R.drawable.meta_account_unsel),
        payment(R.string.meta_payment, R.drawable.meta_payment_unsel),
        ticket(R.string.meta_ticket, R.drawable.meta_ticket_unsel),
        hasten(R.string.meta_hasten, R.drawable.meta_hasten_unsel),
        book_top(R.string.meta_book_top, R.drawable.meta_book_top_unsel),
        message(R.string.meta_message, R.drawable.meta_message_unsel);

        public final int titleResId;
        public final int iconResId;

        Meta(int titleResId, int iconResId) {
            this.titleResId = titleResId;
            this.iconResId = iconResId;
        }

        /** The panel for an entry alias, or null. */
        public static Meta of(String alias) {
            for (Meta meta : values()) {
                if (meta.name().equals(alias)) {
                    return meta;
                }
            }
            return null;
        }
    }

    protected MetaDetailActivity activity;
    protected NdPersonalData.Entry metaEntry;
    protected NdDataHandler mMetaDetailPullover;

    /** The panel that shows the meta, or null when the app has none for it. */
    static MetaDetail create(Meta meta) {
        if (meta == null) {
            return null;
        }
        switch (meta) {
            case accound:
                return new AccountMetaDetail();
            case payment:
                return new PaymentMetaDetail();
            case ticket:
                return new TicketMetaDetail();
            case hasten:
                return new HastenMetaDetail();
            case book_top:
                return new BookTopMetaDetail();
            default:
                return null;
        }
    }

    final void attach(MetaDetailActivity activity, NdPersonalData.Entry entry) {
        this.activity = activity;
        this.metaEntry = entry;
        this.mMetaDetailPullover = new NdDataHandler();
    }

    public abstract Meta getMeta();

    public abstract View getView();

    protected void onCreate(Bundle bundle) {
    }

    public void remuse() {
    }

    public void skinChanged() {
    }

    public void saveInstanceState(Bundle bundle) {
    }

    public void pause() {
    }

    public void finish() {
    }

    public void destroy() {
    }

    public boolean activityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Some devices need the window panned instead of resized for the keyboard. */
    protected boolean isNeedToAdapt() {
        return false;
    }

    public void doRefresh() {
    }

    public void setFlag(Object flag) {
    }

    /** The built-in entry of a panel: its alias, title and icon. */
    public static NdPersonalData.Entry getNdPersonalDataEntry(Meta meta) {
        NdPersonalData.Entry entry = new NdPersonalData.Entry();
        entry.alias = meta.name();
        entry.code = meta.name();
        entry.templet = NdPersonalData.Entry.Templet.auto;
        entry.title = ApplicationInit.appContext.getString(meta.titleResId);
        entry.iconResId = meta.iconResId;
        return entry;
    }

    /** Opens a link of the personal centre: an ndaction command or a page. */
    public static void metaAction(Activity activity, String url, boolean needLogin) {
        if (url != null && url.startsWith("ndaction:") && !url.startsWith("ndaction:readbyte")) {
            NdActionDispatcher.create(activity).handleUrl(null, url, null, null, needLogin);
        } else {
            DisplayUtil.openUrl(activity, url);
        }
    }
}
