// Stand-in for the pull-to-refresh library's Mode enum (obfuscated name; not served by any registry).
package com.b.a.a;

public enum g {
    PULL_FROM_START, PULL_FROM_END
}
