package com.elvedor.android.app;

/**
 * What one tile of a choice grid shows: name, value line, icon, corner label and bottom text;
 * KeyFlag marks the last used one.
 */
public class ChoosePayTypeDataWrapper
{
	public String	Name	= "";
	public String	Value	= "";
	public String	ResKey	= "";
	public String	Left	= "";
	public String	Bottom	= "";
	public boolean	KeyFlag	= false;
}
