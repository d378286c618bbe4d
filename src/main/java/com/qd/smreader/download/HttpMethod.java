/*
 * Lists the two HTTP request methods: get and post.
 */
package com.qd.smreader.download;

public enum HttpMethod
{

    get,
    post
}
