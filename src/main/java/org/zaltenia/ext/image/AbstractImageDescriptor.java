/*
 * Builds a camel-case attribute key from an optional prefix and a name, then looks it up.
 */
package org.zaltenia.ext.image;

import java.io.IOException;

public abstract class AbstractImageDescriptor implements ImageDescriptor
{
	public Object get(String prefix, String name) throws IOException
	{
		StringBuilder sb = new StringBuilder();
		// The name must be non-empty; "crop" and "width" become "cropWidth", and a null prefix
		// with "Width" becomes "width".
		char c = name.charAt(0);
		if (prefix == null)
			sb.append(Character.toLowerCase(c));
		else
			sb.append(prefix).append(Character.toUpperCase(c));
		sb.append(name.substring(1));
		return get(sb.toString());
	}
	
	protected abstract Object get(String name) throws IOException;
}
