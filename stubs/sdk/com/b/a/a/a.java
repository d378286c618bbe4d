// Stand-in for the pull-to-refresh library's loading-layout interface (obfuscated name; not served by any registry).
package com.b.a.a;

public interface a {
    /** the "last updated" label of the refresh indicator */
    void a(CharSequence label);
}
