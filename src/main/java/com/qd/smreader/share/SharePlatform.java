/*
 * Names three sharing platforms as enum constants: sina, tencent and baidu.
 */
package com.qd.smreader.share;

public enum SharePlatform {
    sina,
    tencent,
    baidu
}
