/*
 * Handles a broadcast by starting HistoryBackupTask, and builds the XML that task writes: one item
 * per reading-history row, with text fields escaped. The marker and output paths all sit under
 * FileBrowser.backupDir, and history.xml is the same path HistoryRestoreReceiver reads back.
 */
package com.qd.smreader.favorite.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.qd.smreader.browser.filebrowser.FileBrowser;
import com.qd.smreader.favorite.FavoriteDatabase;

public class HistoryBackupReceiver extends BroadcastReceiver {

	static final String pendingHistoryFile = FileBrowser.backupDir + "query.p";
	static final String successHistoryFile = FileBrowser.backupDir + "query.s";
	static final String failedHistoryFile = FileBrowser.backupDir + "query.f";
	static final String historyXmlFile = FileBrowser.backupDir + "history.xml";

	@Override
	public void onReceive(Context con, Intent intent) {
		new HistoryBackupTask(this).execute(0);

	}

	/**
	 * Returns null when the history query has no rows, after closing the cursor and database;
	 * otherwise both are closed after the loop.
	 */
	static String buildHistoryXml() {    	
	    	FavoriteDatabase database = new FavoriteDatabase();
	    	database.open();		
	    	Cursor cur = database.queryHistory();
					
		String xml = "<data>";
		int count = cur.getCount();	
		cur.moveToFirst();
		if(count == 0){
		    cur.close();
		    database.close();
		    return null;
		}
		for (int i = 0; i < count; i++) {
			xml += "<item>";
			xml += "<rowid>";
			// rowid is a running 1-based counter, not a value read from the cursor.
			xml += (i+1);
			xml += "</rowid>";
			xml += "<bookname>";
			String temp = cur.getString(0);
			xml += escapeXml(temp.trim());
			xml += "</bookname>";
			xml += "<chaptername>";
			xml += escapeXml(cur.getString(8).trim());
		
			xml += "</chaptername>";
			xml += "<contentsnap>";
			// Only the content snapshot is null-checked; a null snapshot gives an empty
			// contentsnap element.
			temp = cur.getString(1);
			if(temp != null) {
			    xml += escapeXml(temp.trim());
			}
			xml += "</contentsnap>";
			xml += "<markexcursion>";
			long lng = cur.getLong(2);
			xml += lng;
			xml += "</markexcursion>";
			xml += "<sectoffset>";
			int in = cur.getInt(3);
			xml += in;
			xml += "</sectoffset>";
			xml += "<lastreadtimer>";
			lng = cur.getLong(5);
			xml += lng;
			xml += "</lastreadtimer>";
			xml += "<times>";
			in = cur.getInt(6);
			xml += in;
			xml += "</times>";
			xml += "<percent>";
			in = cur.getInt(7);
			xml += in;
			xml += "</percent>";
			xml += "</item>";
			cur.moveToNext();
		}
		cur.close();
		xml += "</data>";
		database.close();
		return xml;
	}

    /**
     * Ampersands are replaced first so the entities added by the later replacements are not
     * escaped again; for example a<b&c becomes a&lt;b&amp;c.
     */
    private static String escapeXml(String s) {
	if(s.contains("&")) {
	    s = s.replaceAll("&", "&amp;");
	}
	if(s.contains("\"")) {
	    s = s.replaceAll("\"", "&quot;");
	}
	if(s.contains("\'")) {
	    s = s.replaceAll("\'", "&apos;");
	}
	if(s.contains("<")) {
	    s = s.replaceAll("<", "&lt;");
	}
	if(s.contains(">")) {
	    s = s.replaceAll(">", "&gt;");
	}
	    	
	return s;
    }

}
