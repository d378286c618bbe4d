/*
 * Empty marker interface that declares no methods for implementers to provide.
 */
package com.qd.smreader.zone.ndaction;

public interface NdActionMarker
{
}
