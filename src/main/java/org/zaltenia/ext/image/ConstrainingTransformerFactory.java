/*
 * Shrinks every image to fit within one fixed width and height, delegating to
 * ImageUtils.constrainImage and returning the size it measures afterwards.
 */
package org.zaltenia.ext.image;

import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;

public class ConstrainingTransformerFactory extends AbstractConstantSizingTransformerFactory
{
	public ConstrainingTransformerFactory(Rectangle size)
	{
		super(size);
	}
	
	public ConstrainingTransformerFactory(int width, int height)
	{
		this(new Rectangle(0, 0, width, height));
	}
	
	protected Rectangle transform(ImageDescriptor image, File file, int width, int height) throws InterruptedException, IOException
	{
		return ImageUtils.constrainImage(file, width, height);
	}
}
