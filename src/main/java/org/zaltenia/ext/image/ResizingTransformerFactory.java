/*
 * Forces every image to one fixed width and height via ImageUtils.resizeImage, ignoring aspect
 * ratio, and returns the re-measured size, or null if the resize fails.
 */
package org.zaltenia.ext.image;

import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;

public class ResizingTransformerFactory extends AbstractConstantSizingTransformerFactory
{
	public ResizingTransformerFactory(Rectangle size)
	{
		super(size);
	}
	
	public ResizingTransformerFactory(int width, int height)
	{
		super(width, height);
	}
	
	protected Rectangle transform(ImageDescriptor image, File file, int width, int height) throws InterruptedException, IOException
	{
		return ImageUtils.resizeImage(file, width, height);
	}
}
