/*
 * Supplies one fixed target size to the sizing factory base, so every image gets the same width
 * and height whatever its descriptor holds; subclasses still choose the transform.
 */
package org.zaltenia.ext.image;

import java.awt.Rectangle;
import java.io.IOException;

public abstract class AbstractConstantSizingTransformerFactory extends AbstractSizingTransformerFactory
{
	private final Rectangle size;
	
	public AbstractConstantSizingTransformerFactory(Rectangle size)
	{
		this.size = size;
	}
	
	public AbstractConstantSizingTransformerFactory(int width, int height)
	{
		this(new Rectangle(0, 0, width, height));
	}
	
	protected Rectangle getSize(ImageDescriptor image) throws IOException
	{
		return this.size;
	}
}
