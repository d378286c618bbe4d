package com.elvedor.android.protocol.base;

import java.io.Serializable;

/**
 * Content of a request. Subclasses write their fields in toString() as "Key:value,Key:value",
 * which RequestBase.toBytes() sends after the header line.
 */
public class RequestContentBase implements Serializable
{
	private static final long	serialVersionUID	= 1L;
}
