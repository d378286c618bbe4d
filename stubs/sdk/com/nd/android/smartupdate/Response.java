// Stand-in for the reply type of the SmartUpdate SDK (com.nd.android.smartupdate), which no registry serves.
package com.nd.android.smartupdate;

/**
 * What the update helper app answered: a (1 update found, 2 update found and the helper app is
 * present, else none), b (how the update can be applied, 0 to 3), f (text to show).
 */
public class Response {
    public int a;
    public int b;
    public String f;

    public Response(int a, int b, String f) {
        this.a = a;
        this.b = b;
        this.f = f;
    }
}
