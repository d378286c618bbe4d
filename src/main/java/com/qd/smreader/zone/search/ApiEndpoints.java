/*
 * Holds the API base URL; callers append the act value.
 */
package com.qd.smreader.zone.search;

import com.qd.smreader.ApplicationInit;

public interface ApiEndpoints
{

    public String apiUrl = ApplicationInit.dataDir + "Service/Api.ashx?act=";
}
