// Stand-in for the pull-to-refresh library's last-item-visible listener (obfuscated name; not served by any registry).
package com.b.a.a;

public interface h {
    void a();
}
