// Stand-in for the Google Play in-app billing helper's Inventory (sample code, not served by any registry).
package com.elvedor.android.googleplay;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    /** the owned purchase of the sku, or null */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
