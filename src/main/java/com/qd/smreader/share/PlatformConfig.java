/*
 * Marker type with no members that lets ShareConfigs keep all platform configs in one map.
 */
package com.qd.smreader.share;

public interface PlatformConfig {
}
