package com.qd.smreader.browser.sort;

import android.content.Context;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders names (or entries by their shown text) the way a reader expects: ignoring case, in the
 * order of the language, numbers by their value ("2" before "10").
 */
public class NameComparator implements Comparator<Object> {

    private final Collator collator;

    public NameComparator(Context context) {
        collator = Collator.getInstance(context != null
                ? context.getResources().getConfiguration().locale : Locale.getDefault());
        collator.setStrength(Collator.SECONDARY);
    }

    @Override
    public int compare(Object a, Object b) {
        return compareNames(String.valueOf(a), String.valueOf(b));
    }

    private int compareNames(String a, String b) {
        int i = 0;
        int j = 0;
        while (i < a.length() && j < b.length()) {
            char ca = a.charAt(i);
            char cb = b.charAt(j);
            if (Character.isDigit(ca) && Character.isDigit(cb)) {
                int ei = i;
                while (ei < a.length() && Character.isDigit(a.charAt(ei))) {
                    ei++;
                }
                int ej = j;
                while (ej < b.length() && Character.isDigit(b.charAt(ej))) {
                    ej++;
                }
                String na = a.substring(i, ei).replaceFirst("^0+(?=.)", "");
                String nb = b.substring(j, ej).replaceFirst("^0+(?=.)", "");
                int diff = na.length() != nb.length() ? na.length() - nb.length() : na.compareTo(nb);
                if (diff != 0) {
                    return diff;
                }
                i = ei;
                j = ej;
            } else {
                int diff = collator.compare(String.valueOf(ca), String.valueOf(cb));
                if (diff != 0) {
                    return diff;
                }
                i++;
                j++;
            }
        }
        return (a.length() - i) - (b.length() - j);
    }
}
