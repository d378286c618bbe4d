/*
 * Keeps one process-wide map of configuration values parsed from JSON strings, and builds cover
 * image URLs from one of those entries. addJsonConfigString stores each top-level key. For the
 * theme list it also applies the selected skin: it loads a cached .skin file, or downloads and
 * unzips the archive first, and otherwise restores the default skin. addJsonConfigStringAsArray
 * folds an object of objects into one array under a key the caller chooses. get reads the map,
 * which stays null until an add call creates it. getCoverImageUrl passes the url and parameters of
 * the IMGURL entry to fillPlaceholder, which computes each {i} substitution from a numeric input.
 */
package com.qd.netprotocol;

import android.text.TextUtils;

import com.qd.network.http.HttpClient;
import com.qd.network.http.callback.FileDownloadCallback;
import com.qd.smreader.util.viewconfig.SkinManager;
import com.qd.smreaderlib.util.StorageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import transport.HttpCall;

public class JsonConfigManager {

    /**
     * Key names read from the configuration JSON; URL, VALUE, PARAMETERS, OPERATOR_LIST and
     * OPERATOR describe the placeholder rules that fillPlaceholder applies.
     */
    public static final String URL = "url";

    public static final String VALUE = "value";

    public static final String PARAMETERS = "parameters";

    public static final String OPERATOR_LIST = "operatorList";

    public static final String OPERATOR = "operator";

    /**
     * Each theme list entry must carry zipurl, selected, id and title, or the getters below throw
     * and the parse stops.
     */
    public static final String THEME_LIST = "themelist";

    public static final String THEME_INFO_ID = "id";

    public static final String THEME_INFO_TITLE = "title";

    public static final String THEME_INFO_ZIP_URL = "zipurl";

    public static final String THEME_INFO_ZIP_FILENAME = "";

    public static final String THEME_INFO_SELECTED = "selected";

    public static final String FAQURL = "faqurl";

    public static final String QDO_URL = "qdourl";

    public static final String JSONOBJECT_NAME = "jsonobject_name";

    public static final String REDPACKAGE_TIP = "redpackagetip";
    
    public static final String CHATCOMMENT = "chatcomment";

    public static final String REDPACKAGEHAREURL = "redpackageahareurl";
    public static final String CHATMSG = "chatmsg";

    public static final String CARTOONINFO = "cartoonInfo";

    public static final String JS = "js";

    public static final String IMGURL = "imgurl";
    
    /**
     * Holder idiom: the instance is created the first time getInstance touches this class, and
     * class initialisation makes that happen once.
     */
    private static final class SingletonHolder {
        private static JsonConfigManager INSTANCE = new JsonConfigManager();

    }

    /**
     * Created by the first add call that iterates at least one key, so get returns null until
     * then; a later add with the same key overwrites the earlier value.
     */
    private HashMap<String, Object> jsonConfigMap;

    public static JsonConfigManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private JsonConfigManager() {
    }

    /**
     * Parses k as a JSON object and stores every top-level value under its own key; empty input is
     * ignored. A JSONException, including one from a malformed theme entry, is printed and ends
     * the loop. Keys stored before it stay, and keys not yet reached are dropped.
     */
    public void addJsonConfigString(String k) {
        if (TextUtils.isEmpty(k)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(k);
            Iterator<?> itKeys = json.keys();
            while (itKeys.hasNext()) {
                String key = (String) itKeys.next();
                if (jsonConfigMap == null) {
                    jsonConfigMap = new HashMap<String, Object>();
                }
                // The theme list is applied as a side effect before it is stored; a JSON null
                // value is treated as an empty list, which leads to the default skin.
                if (THEME_LIST.equals(key)) {
                    JSONArray themeList = new JSONArray();
                    boolean isSkinSelected = false;
                    if (!json.isNull(key)) {
                        themeList = json.getJSONArray(key);
                    }
                    for (int i = 0; i < themeList.length(); i++) {
                        JSONObject skinJson = themeList.getJSONObject(i);
                        String skinZipurl = skinJson.getString(THEME_INFO_ZIP_URL);
                        int skinSelected = skinJson.getInt(THEME_INFO_SELECTED);
                        // id and title are read only so that a missing field throws; their values
                        // are not used.
                        skinJson.getInt(THEME_INFO_ID);
                        skinJson.getString(THEME_INFO_TITLE);
                        // Every entry with selected == 1 and a non-empty zipurl is applied in list
                        // order, so with several selected entries more than one loadSkin call can
                        // happen, and downloads finish asynchronously.
                        if (skinSelected == 1 && !TextUtils.isEmpty(skinZipurl)) {
                            String skinName = skinZipurl;
                            // Derives the local file name from the URL by dropping the query
                            // string and keeping what follows the last slash; for example
                            // a/b/blue.zip?v=3 gives blue.zip, saved under
                            // download/skin_base/blue.zip.
                            if (skinZipurl.contains("?")) {
                                skinName = skinZipurl.split("\\?")[0];
                            }
                            int index = skinName.lastIndexOf("/");
                            skinName = skinName.substring(index + 1);
                            String skinPath = StorageUtils.getAbsolutePath("/download/skin_base/" + skinName);
                            // The cached skin sits beside the archive path with the extension
                            // swapped, so blue.zip maps to blue.skin; its existence decides
                            // between loading directly and downloading.
                            File skinFile = new File(skinPath.substring(0, skinPath.lastIndexOf(".")) + ".skin");
                            if (!skinFile.exists()) {
                                // 下载皮肤压缩包，解压出皮肤文件后加载
                                HttpClient.get().url(skinZipurl).build().execute(new FileDownloadCallback(skinPath) {
                                    // Runs after the archive is saved to skinPath; the skin is
                                    // unpacked from a fixed entry name and renamed to the
                                    // archive's base name, so the exists() check above finds it on
                                    // the next call.
                                    @Override
                                    public void onResponse(File file, int id) {
                                        try {
                                            ZipFile zipFile = new ZipFile(file);
                                            if (zipFile.isEncrypted()) {
                                                zipFile.setPassword("<skin-zip-password>");
                                            }
                                            String parent = file.getParent();
                                            String name = file.getName().substring(0, file.getName().lastIndexOf("."));
                                            // Only this one entry is extracted, into the archive's
                                            // own directory.
                                            zipFile.extractFile("smreader_skin.skin", parent);
                                            File extractedFile = new File(parent + File.separator + "smreader_skin.skin");
                                            if (extractedFile.exists()) {
                                                extractedFile.renameTo(new File(parent + File.separator + name + ".skin"));
                                            }
                                            // The archive is deleted after extraction, so only the
                                            // .skin file remains as the cache.
                                            file.delete();
                                            SkinManager.getInstance().loadSkin(parent + File.separator + name + ".skin");
                                        } catch (ZipException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // Download failures are ignored, and the skin in use stays as
                                    // it is.
                                    @Override
                                    public void onError(HttpCall call, Exception e, int id) {
                                    }
                                });
                                // Counted as selected as soon as the download starts, so the
                                // default skin is not restored while the download is pending.
                                isSkinSelected = true;
                            } else {
                                SkinManager.getInstance().loadSkin(skinFile.getAbsolutePath());
                                isSkinSelected = true;
                            }
                        }
                    }
                    // Reached when no entry had selected == 1 with a usable URL, including when
                    // the list is empty.
                    if (!isSkinSelected) {
                        SkinManager.getInstance().restoreDefaultSkin();
                    }
                }
                // Every key, theme list included, is stored as the raw parsed value, so callers
                // must cast to JSONObject, JSONArray, String and so on.
                jsonConfigMap.put(key, json.get(key));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects k to be an object whose values are all objects. Each value has its own key written
     * into it under JSONOBJECT_NAME and is appended to one array stored under arrayKey;
     * {"a":{..},"b":{..}} yields [{..,jsonobject_name:"a"},{..,jsonobject_name:"b"}]. A non-object
     * value throws and nothing is stored. An empty object stores nothing and leaves any earlier
     * array in place.
     */
    public void addJsonConfigStringAsArray(String arrayKey, String k) {
        if (TextUtils.isEmpty(arrayKey) || TextUtils.isEmpty(k)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(k);
            Iterator<?> itKeys = json.keys();
            JSONArray array = new JSONArray();
            while (itKeys.hasNext()) {
                String key = (String) itKeys.next();
                if (jsonConfigMap == null) {
                    jsonConfigMap = new HashMap<String, Object>();
                }
                JSONObject jsonObj = json.getJSONObject(key);
                jsonObj.put(JSONOBJECT_NAME, key);
                array.put(jsonObj);
            }
            if (array.length() > 0) {
                jsonConfigMap.put(arrayKey, array);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for an empty key or before any config was added, otherwise the stored value as
     * parsed.
     */
    public Object get(String key) {
        if (!TextUtils.isEmpty(key) && jsonConfigMap != null) {
            return jsonConfigMap.get(key);
        }
        return null;
    }

    /**
     * Reads the IMGURL entry as an object holding a url template and a parameters array, and fills
     * the template from data; a JSON error gives null.
     */
    public String getCoverImageUrl(String data) {
        JSONObject json = (JSONObject) getInstance().get(IMGURL);
        String url = null;
        try {
            url = json.getString(URL);
            JSONArray parameters = (JSONArray) json.get(PARAMETERS);
            url = getInstance().fillPlaceholder(url, data, parameters);
        } catch (JSONException e) {
            e.printStackTrace();
            url = null;
        }
        return url;
    }

    /**
     * Replaces each {i} in url with a number derived from data by parameters[i]. data is parsed as
     * a long, then that entry's operatorList is applied in order, each operator combining the
     * running value with its integer value. Example: data 123456 with operators "/" 1000 then "%"
     * 100 gives 123 then 23, so {0} becomes 23. Returns null when url or data is empty or when
     * parameters is null or empty.
     */
    public String fillPlaceholder(String url, String data, JSONArray parameters) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(data)) {
            return null;
        }
        if (parameters != null && parameters.length() > 0) {
            for (int i = 0; i < parameters.length(); ++i) {
                try {
                    JSONObject parametersJson = (JSONObject) parameters.getJSONObject(i);
                    // data must be a decimal long; a NumberFormatException is not caught here and
                    // reaches the caller.
                    long processData = Long.parseLong(data);
                    JSONArray operatorList = parametersJson.getJSONArray(OPERATOR_LIST);
                    for (int j = 0; j < operatorList.length(); ++j) {
                        JSONObject operatorJson = (JSONObject) operatorList.getJSONObject(j);
                        String operator = operatorJson.getString(OPERATOR);
                        int value = operatorJson.getInt(VALUE);
                        switch (operator) {
                            case "+":
                                processData += value;
                                break;
                            case "-":
                                processData -= value;
                                break;
                            case "*":
                                processData *= value;
                                break;
                            case "/":
                                processData /= value;
                                break;
                            case "%":
                                processData %= value;
                                break;
                            // An unknown operator leaves the running value unchanged.
                            default:
                                break;
                        }
                    }
                    String temp = processData + "";
                    if (!TextUtils.isEmpty(temp)) {
                        // replaceAll swaps every occurrence of {i}; a placeholder with no
                        // parameters entry stays in the URL as text.
                        url = url.replaceAll("\\{" + i + "\\}", temp);
                    }
                } catch (JSONException e) {
                    // A malformed parameter entry is skipped, which leaves its placeholder
                    // unfilled, and later entries are still processed.
                    e.printStackTrace();
                }
            }
        } else {
            url = null;
        }

        return url;
    }
}
