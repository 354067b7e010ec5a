/*
 * Turns a per-image target size from subclasses into image transformers. getTransformer asks
 * getSize once and captures the result in the transformer it returns. That transformer is disabled
 * when the size is null; otherwise it forwards the file to the subclass's width-and-height
 * transform. getKey exposes the same size, so callers can tell transformations apart by their
 * dimensions.
 */
package org.zaltenia.ext.image;

import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;

public abstract class AbstractSizingTransformerFactory implements ImageTransformerFactory
{
	public Rectangle getKey(ImageDescriptor image) throws IOException
	{
		return getSize(image);
	}
	
	public boolean isEnabled(ImageDescriptor image) throws IOException
	{
		return true;
	}

	public ImageTransformer getTransformer(final ImageDescriptor image) throws IOException
	{
		final Rectangle size = getSize(image);
		// A null size yields a transformer that reports itself disabled; its transform throws
		// InternalError, so callers must check isEnabled first.
		if (size == null)
			return new ImageTransformer()
			{
				public boolean isEnabled() throws IOException { return false; }
				
				public Rectangle transform(File file, Rectangle dimensions) throws InterruptedException, IOException { throw new InternalError(); }
				
				public String toString()
				{
					return "";
				}
			};
		return new ImageTransformer()
		{
			public boolean isEnabled() throws IOException { return true; }
			
			public Rectangle transform(File file, Rectangle dimensions) throws InterruptedException, IOException { return AbstractSizingTransformerFactory.this.transform(image, file, size, dimensions); }
			
			public String toString()
			{
				// Gives e.g. "200-100" for a 200x100 size; fractional parts are truncated.
				return "" + (int)size.getWidth() + '-' + (int)size.getHeight();
			}
		};
	}
	
	public Rectangle transform(ImageDescriptor image, File file, Rectangle size, Rectangle dimensions) throws InterruptedException, IOException
	{
		return transform(image, file, (int)size.getWidth(), (int)size.getHeight());
	}
	
	protected abstract Rectangle transform(ImageDescriptor image, File file, int width, int height) throws InterruptedException, IOException;
	
	protected abstract Rectangle getSize(ImageDescriptor image) throws IOException;
}
