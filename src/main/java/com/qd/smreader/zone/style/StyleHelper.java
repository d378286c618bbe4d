/*
 * Static helpers that turn server form data into display groups and styled text for the style
 * views. buildFormGroups first expands NEW_SPECIAL forms into one form per data item, then drops
 * hidden WIN_MIX forms and gathers the rest into FormGroup objects by groupIndex; the two find
 * methods group forms of one style or mock type the same way and keep only the first group. Text
 * helpers run HTML through Html.fromHtml as pairs of raw and DisplayUtil.convert results, and
 * buildSpannable cuts strike sections into spans. Other methods parse colours, query parameters
 * and decimals, build pressed-state drawables, restore a cached form and schedule one-time guides.
 */
package com.qd.smreader.zone.style;

import android.app.Activity;
import android.content.ContentValues;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.FormEntity.StyleForm;
import com.qd.netprotocol.FormEntity.StyleForm10;
import com.qd.netprotocol.FormEntity.StyleForm4;
import com.qd.netprotocol.FormEntity.StyleForm7;
import com.qd.netprotocol.NdActionData;
import com.qd.netprotocol.NdDataConst.FormStyle;
import com.qd.netprotocol.NdDataConst.HeroAreaType;
import com.qd.netprotocol.NdDataConst.MockType;
import com.qd.netprotocol.NdStyleFormData;
import com.qd.smreader.R;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.guide.GuideManager;
import com.qd.smreader.common.guide.GuideType;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.IntParser;
import com.qd.smreader.zone.ndaction.ActionParams;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;
import com.qd.smreader.zone.style.view.FormView;
import com.qd.smreader.zone.style.view.StyleView;
import com.qd.smreaderlib.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Keeps no fields; every method is static, so results depend only on the arguments and on the
 * helpers each method calls.
 */
public final class StyleHelper {

    /**
     * Uses page 1, under which the first item expanded from a NEW_SPECIAL form keeps its captions.
     */
    public static ArrayList<FormGroup> buildFormGroups(NdStyleFormData formData) {
        return buildFormGroups(formData, 1);
    }

    /**
     * 功能说明：解析数据成多个Group分组（Group包含多个Form集合）<br/>
     * 1. 一些特定Form不应当显示，如WIN_MIX中showType为1的Form<br/>
     * 2. 特殊的样式需要作特殊处理，如NEW_SPECIAL，这里{@link #expandSpecialForms 展开}<br/>
     * 
     * @param formData
     * @param page
     * @return
     */
    public static ArrayList<FormGroup> buildFormGroups(NdStyleFormData formData, int page) {
        ArrayList<FormGroup> result = new ArrayList<FormGroup>();

        // Expansion can run before the null checks because expandSpecialForms passes null or empty
        // data through unchanged; it also reassigns formData.formList, so the caller's object
        // holds the expanded list afterwards.
        formData = expandSpecialForms(formData, page);
        // Missing or empty input gives an empty list, never null.
        if (formData == null || formData.formList == null || formData.formList.isEmpty()) {
            return result;
        }

        for (FormEntity form : formData.formList) {
            // Drops WIN_MIX forms that carry a StyleForm4 item with showType 1, as decided by
            // hasShowTypeOneForm.
            if (form == null || hasShowTypeOneForm(form)) {
                continue;
            }
            FormGroup group = null;
            // groupIndex 0 never merges, so each such form gets a group of its own; a non-zero
            // index joins the earliest group with the same index even when other forms lie between
            // them.
            if (form.groupIndex != 0) {
                for (FormGroup g : result) {
                    if (g != null && g.groupIndex == form.groupIndex) {
                        group = g;
                        break;
                    }
                }
            }
            // Groups appear in the order their first form appears, and each carries the data's
            // focusFormName.
            if (group == null) {
                group = new FormGroup();
                group.groupIndex = form.groupIndex;
                group.focusFormName = formData.focusFormName;
                result.add(group);
            }
            // Example: groupIndex values 0, 2, 0, 2 give three groups: the first form alone, the
            // second and fourth together, the third alone.
            group.addForm(form);
        }

        return result;

    }

    /**
     * 功能说明：展开特殊样式Form集合（把{@link FormStyle#NEW_SPECIAL NEW_SPECIAL}拆成多个Form）<br/>
     * 1. groupIndex不为0的Form原样保留<br/>
     * 2. 对于NEW_SPECIAL，数据项dataItemList各项分别复制主对象的字段，形成多Form<br/>
     * 3. 第二个Form起（page大于1时为全部Form），Caption、SubCaption、TabButtonCaption、TabButtonAction、RightText、MiddleCaption字段清空<br/>
     * 4. 所有Form的PageIdx按指定值设置<br/>
     * 5. 所有Form的PageSize均设置为该数据项大小<br/>
     * 6. 除最后一个Form外RecordCount均设置为1，最后一个保持主对象的RecordCount<br/>
     * 
     * @param formData
     * @param page
     * @return
     */
    private static NdStyleFormData expandSpecialForms(NdStyleFormData formData, int page) {
        // Returns the argument itself for null data or an empty list, so null input comes back as
        // null.
        if (formData == null || formData.formList == null || formData.formList.isEmpty()) {
            return formData;
        }
        ArrayList<FormEntity> formList = new ArrayList<FormEntity>();
        Iterator<FormEntity> iterator = formData.formList.iterator();
        while (iterator.hasNext()) {
            FormEntity f = iterator.next();
            // A form with a non-zero groupIndex is kept whole even when its style is NEW_SPECIAL.
            if (f.groupIndex != 0) {
                formList.add(f);
            } else {
                if (StyleHelper.hasStyle(f, FormStyle.NEW_SPECIAL)) {
                    ArrayList<StyleForm> dataItems = f.dataItemList;
                    // One clone per data item; a NEW_SPECIAL form with no items adds nothing and
                    // so vanishes from the list.
                    for (int i = 0; i < dataItems.size(); i++) {
                        FormEntity cf = new FormEntity();
                        f.cloneFieldsTo(cf, false);
                        // Each clone gets its own one-item list, but the StyleForm item inside is
                        // the same object as in the source form.
                        cf.dataItemList = new ArrayList<FormEntity.StyleForm>();
                        cf.dataItemList.add(dataItems.get(i));
                        cf.pageIdx = page;
                        cf.pageSize = dataItems.size();
                        // Example: three items and a source recordCount of 20 give clones with
                        // recordCount 1, 1 and 20, each with pageSize 3 and pageIdx set to page.
                        if (i < (dataItems.size() - 1)) {
                            cf.recordCount = 1;
                        } else {
                            cf.recordCount = f.recordCount;
                        }
                        // On page 1 only the first clone keeps the caption fields; on later pages
                        // every clone is cleared, so the header text appears at most once across
                        // the clones.
                        if (i != 0 || page > 1) {
                            cf.caption = "";
                            cf.subCaption = "";
                            cf.tabButtonCaption = "";
                            cf.tabButtonAction = "";
                            cf.rightText = "";
                            cf.middleCaption = "";
                        }
                        formList.add(cf);
                    }
                } else {
                    formList.add(f);
                }
            }
        }
        // Writes the rebuilt list back into the argument, replacing the original list reference.
        formData.formList = formList;
        return formData;
    }

    /**
     * Groups only OPT_WIDGET_BUTTON forms holding a StyleForm7 item of the given mockType, with
     * the same groupIndex rules as buildFormGroups; the first group is returned, or null when
     * nothing matches.
     */
    public static FormGroup findGroupByMockType(NdStyleFormData formData, MockType type) {
        ArrayList<FormGroup> groups = new ArrayList<FormGroup>();
        if (formData != null && formData.formList != null && !formData.formList.isEmpty()) {
            for (FormEntity form : formData.formList) {
                if (form == null) { // 跳过无效Form
                    continue;
                }

                if (!StyleHelper.hasMockTypeItem(form, type)) {
                    continue;
                }

                FormGroup group = null;
                // Because groupIndex 0 forms never merge, a first match with index 0 yields a
                // group holding that single form.
                if (form.groupIndex != 0) {
                    for (FormGroup g : groups) {
                        if (g != null && g.groupIndex == form.groupIndex) {
                            group = g;
                            break;
                        }
                    }
                }
                if (group == null) {
                    group = new FormGroup();
                    group.groupIndex = form.groupIndex;
                    group.focusFormName = formData.focusFormName;
                    groups.add(group);
                }
                group.addForm(form); // 先建立起表单组，再增加表单
            }
        }
        // 理应只取第一个Group
        return groups.size() > 0 ? groups.get(0) : null;
    }

    /**
     * Puts every form of the action into one group regardless of groupIndex; returns null for
     * missing data or an empty form list.
     */
    public static FormGroup buildGroupFromAction(NdActionData actionData) {
        if (actionData == null || actionData.formList == null || actionData.formList.isEmpty()) {
            return null;
        }
        FormGroup group = new FormGroup();
        for (FormEntity form : actionData.formList) {
            // Reassigned on each pass, so the group ends up with the last form's groupIndex and an
            // empty focus name.
            group.groupIndex = form.groupIndex;
            group.focusFormName = "";
            group.addForm(form);
        }
        return group;
    }

    /**
     * 功能说明：从给定样式表单组中，找出指定样式表单分组并返回。<br>
     * 说明<br/>
     * <li>如果表单数据中存在多项同样式数据，那么仅返回第一项<br/>
     * 
     * @param formData
     * @param style
     * @return
     */
    public static FormGroup findGroupByStyle(NdStyleFormData formData, FormStyle style) {
        // Grouping follows buildFormGroups but without NEW_SPECIAL expansion or the WIN_MIX
        // filter; only the group of the first matching form comes back, so matches at groupIndex
        // 3, 0, 3 return the first and third forms together.
        ArrayList<FormGroup> groups = new ArrayList<FormGroup>();
        if (formData != null && formData.formList != null && !formData.formList.isEmpty()) {
            for (FormEntity form : formData.formList) {
                if (form == null) { // 跳过无效Form
                    continue;
                }

                if (!StyleHelper.hasStyle(form, style)) {
                    continue;
                }

                FormGroup group = null;
                if (form.groupIndex != 0) {
                    for (FormGroup g : groups) {
                        if (g != null && g.groupIndex == form.groupIndex) {
                            group = g;
                            break;
                        }
                    }
                }
                if (group == null) {
                    group = new FormGroup();
                    group.groupIndex = form.groupIndex;
                    group.focusFormName = formData.focusFormName;
                    groups.add(group);
                }
                group.addForm(form); // 先建立起表单组，再增加表单
            }
        }
        // 理应只取第一个Group
        return groups.size() > 0 ? groups.get(0) : null;
    }

    /**
     * Puts a cached form back into the form view at the saved tab position and refreshes it; a
     * null argument, a missing view or no cached form makes it return without change.
     */
    public static void restoreFormState(StyleView styleView, Bundle outState) {
        if (styleView == null || outState == null) {
            return;
        }
        // These keys must match the ones the bundle was written with; a missing tab index restores
        // into the form view at position 0.
        int position = outState.getInt("item_tabindex", 0);
        Serializable serializable = outState.getSerializable("data_cache");
        // Any other serializable type stored under the cache key is ignored.
        if (serializable == null || !(serializable instanceof FormEntity)) {
            return;
        }
        FormView formView = styleView.getFormView(position);
        if (formView != null) {
            formView.set((FormEntity) serializable);
            formView.refresh();
        }
    }

    /**
     * 功能说明：处理readajax操作<br>
     * 
     * @param actionUrl
     * @param view
     * @param position
     * @param handler
     * @param wrapData
     * @return
     */
    public static boolean handleReadAjaxAction(String actionUrl, View view, Bundle position, NdDataHandler handler,
            boolean wrapData) {
        // The return value only reports that the URL parsed to the readajax action and was handed
        // to NdActionDispatcher; the outcome arrives through the callback built from handler,
        // wrapData, view and position.
        boolean isHandled = false;
        ActionParams actionParams = ActionParams.parse(actionUrl);
        // The comparison is case-sensitive; a null parse result or any other action leaves the
        // call unhandled and returns false.
        if (actionParams != null && "readajax".equals(actionParams.getAction())) {
            FormActionCallback callback = new FormActionCallback(handler, wrapData, view, position);
            NdActionDispatcher.readAjax(actionParams, callback);
            isHandled = true;
        }
        return isHandled;
    }

    /**
     * 获取Form的模拟操作按钮类型
     * 
     * @param what
     * @return
     */
    public static <E> MockType getMockType(E what) {
        // Checks the argument's type in the order FormEntity, MockType, StyleForm7,
        // NdStyleFormData; any other type, or null, yields null.
        MockType mType = null;
        if (what != null) {
            if (what instanceof FormEntity) {
                FormEntity form = (FormEntity) what;
                // Takes the first StyleForm7 in item order, even if its mockType is null.
                if (form.dataItemList != null && !form.dataItemList.isEmpty()) {
                    for (StyleForm f : form.dataItemList) {
                        if (f != null && f instanceof StyleForm7) {
                            mType = ((StyleForm7) f).mockType;
                            break;
                        }
                    }
                }
            } else if (what instanceof MockType) {
                mType = (MockType) what;
            } else if (what instanceof StyleForm7) {
                mType = ((StyleForm7) what).mockType;
            } else if (what instanceof NdStyleFormData) {
                NdStyleFormData formData = (NdStyleFormData) what;
                if (formData.formList != null && !formData.formList.isEmpty()) {
                    for (FormEntity form : formData.formList) {
                        if (form != null) {
                            if (form.dataItemList != null && !form.dataItemList.isEmpty()) {
                                for (StyleForm f : form.dataItemList) {
                                    if (f != null && f instanceof StyleForm7) {
                                        mType = ((StyleForm7) f).mockType;
                                        break;
                                    }
                                }
                            }
                        }
                        // For whole form data, a form whose first StyleForm7 has a null mockType
                        // does not stop the search; the scan moves on to the next form.
                        if (mType != null) {
                            break;
                        }
                    }
                }
            }

        }
        return mType;
    }

    /**
     * 获取要跳转书单类型<br/>
     * 
     * @param what
     * @return
     */
    public static <E> HeroAreaType getHeroAreaType(E what) {
        // Same dispatch as getMockType, with StyleForm10 items and their heroAreaType in place of
        // StyleForm7 and mockType.
        HeroAreaType type = null;
        if (what != null) {
            if (what instanceof FormEntity) {
                FormEntity form = (FormEntity) what;
                if (form.dataItemList != null && !form.dataItemList.isEmpty()) {
                    for (StyleForm f : form.dataItemList) {
                        if (f != null && f instanceof StyleForm10) {
                            type = ((StyleForm10) f).heroAreaType;
                            break;
                        }
                    }
                }
            } else if (what instanceof HeroAreaType) {
                type = (HeroAreaType) what;
            } else if (what instanceof StyleForm10) {
                type = ((StyleForm10) what).heroAreaType;
            } else if (what instanceof NdStyleFormData) {
                NdStyleFormData formData = (NdStyleFormData) what;
                if (formData.formList != null && !formData.formList.isEmpty()) {
                    for (FormEntity form : formData.formList) {
                        if (form != null) {
                            if (form.dataItemList != null && !form.dataItemList.isEmpty()) {
                                for (StyleForm f : form.dataItemList) {
                                    if (f != null && f instanceof StyleForm10) {
                                        type = ((StyleForm10) f).heroAreaType;
                                        break;
                                    }
                                }
                            }
                        }
                        // Stops at the first form that yields a non-null type; earlier forms whose
                        // first StyleForm10 has none are passed over.
                        if (type != null) {
                            break;
                        }
                    }
                }
            }

        }
        return type;
    }

    /**
     * 功能说明：根据参数生成URL，在基地址后依次追加&key=value，再交由UrlBuilder处理<br>
     * 
     * @param baseUrl 基地址
     * @param params 待作为URL参数
     * @return
     */
    public static String buildUrlWithParams(String baseUrl, ContentValues params) {
        // An empty baseUrl skips the parameters too, so UrlBuilder.build receives an empty string.
        StringBuilder approvedUrl = new StringBuilder();
        if (!TextUtils.isEmpty(baseUrl)) {
            approvedUrl.append(baseUrl);
            if (params != null && params.size() > 0) {
                Set<Map.Entry<String, Object>> valueSet = params.valueSet();
                // Pairs follow the iteration order of valueSet; entries with an empty key are
                // skipped.
                Iterator<Map.Entry<String, Object>> iterator = valueSet.iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    if (entry != null) {
                        String key = entry.getKey();
                        if (!TextUtils.isEmpty(key)) {
                            Object value = entry.getValue();
                            // Every pair is joined with an ampersand, never a question mark, and
                            // appended here as raw toString text; null values become empty.
                            // Example: base "a?x=1" with page=2 gives "a?x=1&page=2" before
                            // UrlBuilder.build.
                            approvedUrl.append("&").append(key).append("=")
                                    .append((value == null ? "" : value.toString()));
                        }
                    }
                }
            }
        }
        return UrlBuilder.build(approvedUrl.toString());
    }

    /**
     * 功能说明：将一段含有HTML标签的字符串转换成SpannableStringBuilder<br>
     * 返回原文及其经DisplayUtil.convert转换后的两项结果。<br>
     * 
     * @param str
     * @return
     */
    public static SpannableStringBuilder[] buildSpannedTexts(String str) {
        // Both entries come from buildSpannable, the first on the raw string and the second on its
        // DisplayUtil.convert form.
        return new SpannableStringBuilder[] { buildSpannable(str), buildSpannable(DisplayUtil.convert(str)) };
    }

    private static SpannableStringBuilder buildSpannable(String str) {
        // Empty or null input gives an empty builder rather than null.
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(str)) {
            // 把五个连续的&nbsp;缩为四个
            str = str.replaceAll("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;", "&nbsp;&nbsp;&nbsp;&nbsp;");
            // The limit -1 keeps trailing empty pieces, so the text after the last closing strike
            // tag is still a segment even when empty.
            String[] split = str.split("</strike>", -1);

            // 没有标签
            if (null == split || split.length <= 1) {
                // With no closing strike tag anywhere, the whole string goes through Html.fromHtml
                // and only the first, unconverted result is used.
                spannable.append(parseHtmlPair(str)[0]);
            } else {
                // <strike></strike>标签多项
                for (int i = 0; i < split.length; i++) {
                    String text = split[i];

                    // Example: "a<strike>b</strike>c" splits into "a<strike>b" and "c"; the first
                    // yields plain "a" plus spanned "b", the second plain "c".
                    String[] childSplit = text.split("<strike>");

                    // 该段没有<strike>标签
                    if (null == childSplit || childSplit.length <= 1) {
                        spannable.append(parseHtmlPair(text)[0]);
                    } else {

                        String normal = childSplit[0];
                        spannable.append(parseHtmlText(normal)[0]);

                        // Only the piece right after the opening strike tag is used; if a segment
                        // holds a second opening tag, the text after it is dropped.
                        String strike = childSplit[1];
                        // Unlike the plain branches, these pieces go through parseHtmlText, which
                        // calls DisplayUtil.init first.
                        CharSequence charSequence = parseHtmlText(strike)[0];
                        SpannableString spannableStr = new SpannableString(charSequence);
                        // The span is MyStrikethroughSpan, which turns the line off when drawn, so
                        // the marked text carries a span yet shows no strike.
                        spannableStr.setSpan(new MyStrikethroughSpan(), 0, spannableStr.length(),
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        spannable.append(spannableStr);
                    }

                }
            }
        }
        return spannable;
    }

    public static CharSequence[] parseHtmlText(String str) {
        // DisplayUtil.init runs before every conversion made through this entry point.
        DisplayUtil.init();
        return parseHtmlPair(str);
    }

    /**
     * 功能说明：将一段含有HTML标签的字符串转换成CharSequence<br>
     * 返回原文及其经DisplayUtil.convert转换后的两项结果。<br>
     * 
     * @param str
     * @return
     */
    public static CharSequence[] parseHtmlPair(String str) {
        // Index 0 is the parsed raw text and index 1 the parsed DisplayUtil.convert result;
        // buildSpannable reads only index 0.
        return new CharSequence[] { parseHtml(str), parseHtml(DisplayUtil.convert(str)) };
    }

    private static CharSequence parseHtml(String text) {
        // Image tags are resolved through a new HtmlImageGetter per call; no tag handler is
        // passed.
        return Html.fromHtml(text, new HtmlImageGetter(), null);
    }

    /**
     * 功能说明：去除字符串首尾的换行符<br>
     * 
     * @param input
     * @return
     */
    public static String trimLineBreaks(String input) {
        // Null passes through unchanged.
        if (input == null) {
            return input;
        }
        boolean flag = true; // 循环标记
        // Each pass removes one break from the front, or once the front is clear one from the end,
        // until neither end has one; interior breaks stay. Example: "\n\r\nab\r\n" becomes "ab".
        while (flag) {
            // CRLF is tested before a lone CR so the pair goes in one step; replaceFirst reads the
            // pattern as a regex that matches these literal characters, and the startsWith guard
            // puts the match at index 0.
            if (input.startsWith("\r\n")) {
                input = input.replaceFirst("\r\n", "");
            } else if (input.startsWith("\r")) {
                input = input.replaceFirst("\r", "");
            } else if (input.startsWith("\n")) {
                input = input.replaceFirst("\n", "");
            } else if (input.endsWith("\r\n")) {
                // lastIndexOf finds the trailing occurrence the endsWith check just confirmed, so
                // only those characters are cut.
                input = input.substring(0, input.lastIndexOf("\r\n"));
            } else if (input.endsWith("\r")) {
                input = input.substring(0, input.lastIndexOf("\r"));
            } else if (input.endsWith("\n")) {
                input = input.substring(0, input.lastIndexOf("\n"));
            } else {
                flag = false;
            }
        }
        return input;
    }

    /**
     * 功能说明：按&lt;br&gt;或&lt;br/&gt;换行标签分段重组，以&lt;/a&gt;结尾的分段后追加&amp;nbsp;<br>
     * 
     * @param input
     * @return
     */
    public static String normalizeBreakTags(String input) {
        // Empty or null input is returned as is, as is input with neither break tag.
        if (!TextUtils.isEmpty(input)) {
            // The plain break tag wins: when it is present, the self-closing form is not
            // considered, even if both occur.
            String tag = "<br>";
            boolean contains = input.contains(tag);
            if (!contains) {
                tag = "<br/>";
                contains = input.contains(tag);
            }
            if (contains) {
                StringBuilder builder = new StringBuilder();
                boolean endsWithTag = input.endsWith(tag);
                // split drops trailing empty pieces, so endsWithTag restores one final tag;
                // several tags in a row at the end collapse into one.
                String[] split = input.split(tag);
                if (split != null) {
                    String item = "";
                    for (int i = 0; i < split.length; i++) {
                        item = split[i];
                        builder.append(item);
                        // Example: "x<a>y</a><br>z" becomes "x<a>y</a>&nbsp;<br>z".
                        if (item.endsWith("</a>")) {
                            builder.append("&nbsp;");
                        }
                        // Tags go only between pieces; the trailing one is added after the loop.
                        if (i < split.length - 1) {
                            builder.append(tag);
                        }
                    }
                    builder.append(endsWithTag ? tag : "");
                }
                input = builder.toString();
            }
        }
        return input;
    }

    /**
     * 功能说明：从给定URL中获取act值
     * 
     * @param url
     * @return 未取到act值时返回-1。<br>
     */
    public static int getActParam(String url) {
        if (!TextUtils.isEmpty(url)) {
            // indexOf gives -1 when there is no question mark, making start 0; the next check
            // rejects that, and also a URL ending in the question mark.
            int start = url.indexOf("?") + 1;
            if (start > 0 && start <= url.length() - 1) {
                String param = url.substring(start);
                // 校验参数
                if (!TextUtils.isEmpty(param)) {
                    String[] split = param.split("&");
                    if (split != null && split.length > 0) {
                        int actVal = -1;
                        // Scans every pair, so when act appears more than once the last one wins;
                        // key matching ignores case.
                        for (String pair : split) {
                            if (!TextUtils.isEmpty(pair)) {
                                String[] kv = pair.split("=");
                                // Pairs without a value, such as "act=", split to one piece and
                                // are skipped. Example: "list?id=3&act=7" gives 7.
                                if (kv != null && kv.length >= 2) {
                                    if (!TextUtils.isEmpty(kv[0])) {
                                        if ("act".equalsIgnoreCase(kv[0])) {
                                            // A value IntParser cannot read falls back to -1.
                                            actVal = IntParser.parseInt(kv[1], -1);
                                        }
                                    }
                                }
                            }
                        }
                        return actVal;
                    }
                }
            }
        }
        return -1;
    }

    public static void showGuideOnLayout(Activity activity, View view, GuideType guide, int direction) {
        // The guide is marked shown when the listener is registered, not when it fires; a null
        // view or an already-shown guide makes the call do nothing.
        if (!GuideManager.isGuideShown(guide) && view != null) {
            GuideManager.markGuideShown(guide);
            view.getViewTreeObserver().addOnGlobalLayoutListener(
                    new GuideLayoutListener(view, activity, guide, direction));
        }
    }

    // 各引导类型均不提供额外的引导View
    static View getGuideView(GuideType guide) {
        return null;
    }

    /**
     * True only for a WIN_MIX form holding at least one StyleForm4 item whose showType is 1.
     */
    private static boolean hasShowTypeOneForm(FormEntity form) {
        if (form == null) { // 跳过无效Form
            return false;
        }
        if (form.style != FormStyle.WIN_MIX) {
            return false;
        }

        if (form.dataItemList == null || form.dataItemList.isEmpty()) {
            return false;
        }

        int size = form.dataItemList.size();
        for (int i = 0; i < size; i++) {
            StyleForm sf = form.dataItemList.get(i);
            if (sf != null && sf instanceof StyleForm4) {
                if (((StyleForm4) sf).showType == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only for an OPT_WIDGET_BUTTON form holding a StyleForm7 item whose mockType equals the
     * argument.
     */
    public static boolean hasMockTypeItem(FormEntity form, MockType mockType) {
        if (form == null) { // 跳过无效Form
            return false;
        }
        if (form.style != FormStyle.OPT_WIDGET_BUTTON) {
            return false;
        }

        if (form.dataItemList == null || form.dataItemList.isEmpty()) {
            return false;
        }

        int size = form.dataItemList.size();
        for (int i = 0; i < size; i++) {
            StyleForm sf = form.dataItemList.get(i);
            if (sf != null && sf instanceof StyleForm7) {
                // Enum identity comparison; a null argument matches items whose mockType is null.
                if (((StyleForm7) sf).mockType == mockType) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Null-safe style test; a null form never matches, even a null style.
     */
    public static boolean hasStyle(FormEntity form, FormStyle style) {
        return form != null && form.style == style;
    }

    /**
     * 功能说明：字符串转换成颜色（支持RGB转换）<br/>
     * <b>注意：</b>若色彩转换失败，则返回纯透明。<br/>
     * 
     * @param color 颜色
     * @return
     */
    public static int parseColor(String color) {
        // 转换颜色
        int alpha = 255;
        int red = 255;
        int green = 255;
        int blue = 255;
        // Stays 0, fully transparent, when color is null or any component fails to parse, even
        // after earlier components were read.
        int tColor = 0;
        try {
            String[] colors = color.split(",");
            if (colors != null) {
                // Three parts are red, green, blue with full alpha; four add alpha last. Any other
                // count keeps all four at 255, so a string such as "#FF0000" gives opaque white.
                // Example: "255,0,0" gives opaque red.
                if (colors.length == 3) {
                    red = Integer.parseInt(colors[0]);
                    green = Integer.parseInt(colors[1]);
                    blue = Integer.parseInt(colors[2]);
                } else if (colors.length == 4) {
                    red = Integer.parseInt(colors[0]);
                    green = Integer.parseInt(colors[1]);
                    blue = Integer.parseInt(colors[2]);
                    alpha = Integer.parseInt(colors[3]);
                }
                tColor = Color.argb(alpha, red, green, blue);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return tColor;
    }

    public static void setSortIcon(TextView textView, int sort) {
        if (textView != null) {
            // A rank of 0 or below leaves the view untouched, neither hidden nor cleared.
            if (sort > 0) {
                switch (sort) {
                case 1:
                    textView.setBackgroundResource(R.drawable.icon_sort_1);
                    break;
                case 2:
                    textView.setBackgroundResource(R.drawable.icon_sort_2);
                    break;
                case 3:
                    textView.setBackgroundResource(R.drawable.icon_sort_3);
                    break;
                // Ranks 1 to 3 get their own icons; 4 and above share the gray icon, and every
                // shown rank also gets its number as text.
                default:
                    textView.setBackgroundResource(R.drawable.icon_sort_gray);
                    break;
                }
                textView.setVisibility(View.VISIBLE);
                textView.setText(String.valueOf(sort));
            }
        }
    }

    /**
     * 功能说明：由"r,g,b[,a]"颜色串创建文字颜色<br/>
     */
    public static ColorStateList createColorStateList(String color) {
        // Parse failures give a transparent colour through parseColor.
        return ColorStateList.valueOf(parseColor(color));
    }

    /**
     * 功能说明：按钮文字，含HTML标签时转换为带样式文字<br/>
     */
    public static CharSequence toButtonText(String text) {
        // Same conversion as parseHtml, with the image getter and without any DisplayUtil step.
        return parseHtml(text);
    }

    /**
     * 功能说明：创建按下变色<br/>
     * 
     * @param norColor
     * @param preColor
     * @param cornerRadius
     * @return
     */
    public static StateListDrawable createStateDrawable(String norColor, String preColor, int cornerRadius) {
        // Unparsable strings become transparent; the stroke width is fixed at 1.
        int norColorInt = parseColor(norColor);
        int preColorInt = parseColor(preColor);

        return createStateDrawable(norColorInt, preColorInt, cornerRadius, 1);
    }

    /**
     * 功能说明：创建按下变色<br/>
     * 
     * @param norColor
     * @param preColor
     * @param cornerRadius
     * @param strokeWith
     * @return
     */
    public static StateListDrawable createStateDrawable(int norColor, int preColor, int cornerRadius, int strokeWith) {
        // Any exception is logged and the drawable is returned with whatever states were added
        // before it.
        StateListDrawable stateListDrawable = new StateListDrawable();
        try {
            // 选中、按下、获得焦点时使用（白色时加灰色边框）
            GradientDrawable normalGradientDrawable = new GradientDrawable();
            normalGradientDrawable.setColor(norColor);
            normalGradientDrawable.setCornerRadius(cornerRadius);
            // A white fill gets a gray stroke; other fills have no stroke in this drawable.
            if (norColor == Color.WHITE) {
                normalGradientDrawable.setStroke(strokeWith, Color.GRAY);
            }

            // 默认状态使用（白色时灰色边框，否则白色边框）
            GradientDrawable selectedGradientDrawable = new GradientDrawable();
            selectedGradientDrawable.setColor(preColor);
            selectedGradientDrawable.setCornerRadius(cornerRadius);
            // The default drawable always has a stroke: gray on white, white otherwise.
            if (preColor == Color.WHITE) {
                selectedGradientDrawable.setStroke(strokeWith, Color.GRAY);
            } else {
                selectedGradientDrawable.setStroke(strokeWith, Color.WHITE);
            }

            // state_selected
            int[] stateSelectedArr = new int[1];
            stateSelectedArr[0] = android.R.attr.state_selected;
            // The drawable built from norColor serves the selected, pressed and focused states;
            // the one from preColor serves the default state.
            stateListDrawable.addState(stateSelectedArr, normalGradientDrawable);

            // state_pressed
            int[] statePressedArr = new int[1];
            statePressedArr[0] = android.R.attr.state_pressed;
            stateListDrawable.addState(statePressedArr, normalGradientDrawable);

            // state_focused
            int[] stateFocusedArr = new int[1];
            stateFocusedArr[0] = android.R.attr.state_focused;
            stateListDrawable.addState(stateFocusedArr, normalGradientDrawable);

            // default
            int[] defaultArr = new int[0];
            // The empty state set matches every state and StateListDrawable takes the first
            // matching entry, so this must stay last or it would hide the three above.
            stateListDrawable.addState(defaultArr, selectedGradientDrawable);
        } catch (Exception e) {
            Logger.error(e);
        }
        return stateListDrawable;
    }

    /**
     * 功能说明：格式化一位小数<br/>
     * 
     * @param val
     * @return
     */
    public static String formatOneDecimal(String val) {
        // Null or non-numeric input is logged and gives "0.0".
        float result = 0;
        String strValue = "0.0";
        try {
            // Math.round rounds half up on the scaled value. Example: "4.25" gives 42.5, rounded
            // to 43, then "4.3"; "5" gives "5.0".
            result = Math.round(Float.parseFloat(val) * 10.0f) / 10.0f;
            strValue = result + "";
        } catch (Exception e) {
            Logger.error(e);
        }
        return strValue;
    }

    /**
     * 功能说明：取整数部分，第一位小数大于0时补.5，否则补.0，如1.0返回1.0，1.2返回1.5，1.9返回1.5<br/>
     * 
     * @param val
     * @return
     */
    public static float roundToHalf(String val) {
        float result = 0;
        try {
            // The int cast truncates after scaling, so digits past the first decimal are ignored.
            // Example: "3.25" gives 32, then 3.5; "2.05" gives 20, then 2.0; "3.0" gives 3.0.
            // Failures return 0.
            int tempVal = (int) (Float.parseFloat(val) * 10.0f);
            result = Float.parseFloat(tempVal / 10 + "." + (tempVal % 10 > 0 ? "5" : "0"));
        } catch (Exception e) {
            Logger.error(e);
        }
        return result;
    }
}
