package org.zaltenia.lang;

public class NumberUtil
{
	/**
	 * Parses the value's text; a null value or one that is no number gives def.
	 */
	public static int parseInt(Object value, int def)
	{
		if (value == null)
			return def;
		try
		{
			return Integer.parseInt(value.toString());
		} catch (NumberFormatException e)
		{
			return def;
		}
	}
	
	public static float parseFloat(Object value, float def)
	{
		if (value == null)
			return def;
		try
		{
			return Float.parseFloat(value.toString());
		} catch (NumberFormatException e)
		{
			return def;
		}
	}
}
