package com.elvedor.android.util;

/**
 * The notice banner of the pay center.
 */
public class AdInfo
{
	public String	Title	= "";
	public String	Url		= "";
}
