package com.elvedor.android.crypto;

/**
 * Builds the "Key:value" list of a request: the pairs of fields (split at separator) are joined
 * again with it, leaving out the pairs without a value. A piece without a key belongs to the value
 * before it.
 */
public class StringJoiner
{
	public static StringBuilder join(String fields, String separator)
	{
		StringBuilder joined = new StringBuilder();
		for (String pair : fields.split(java.util.regex.Pattern.quote(separator)))
		{
			int colon = pair.indexOf(':');
			if (colon < 0 && joined.length() > 0)
			{
				joined.append(separator).append(pair);
				continue;
			}
			String value = colon < 0 ? "" : pair.substring(colon + 1);
			if (value.length() == 0 || "null".equals(value))
			{
				continue;
			}
			if (joined.length() > 0)
			{
				joined.append(separator);
			}
			joined.append(pair);
		}
		return joined;
	}
}
