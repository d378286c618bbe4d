package com.elvedor.android.util;

import java.util.ArrayList;

public class PayRateConfig
{
	/** PayRate */
	public ArrayList	payRates	= new ArrayList();
}
