// Stand-in for the pull-to-refresh library's refresh listener (obfuscated name; not served by any registry).
package com.b.a.a;

public interface j {
    void a(d refreshView);
}
