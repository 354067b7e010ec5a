/*
 * Converts every image to one file type named at construction, using ImageUtils.convertType; with
 * a null type the transformer is still enabled but leaves the file unchanged.
 */
package org.zaltenia.ext.image;

import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;

public class TypeConvertingTransformerFactory implements ImageTransformerFactory
{
	protected final String type;
	
	public TypeConvertingTransformerFactory()
	{
		this(null);
	}
	
	public TypeConvertingTransformerFactory(String type)
	{
		this.type = type;
	}
	
	public String getType()
	{
		return this.type;
	}
	
	public boolean isEnabled(ImageDescriptor image)
	{
		return true;
	}
	
	public ImageTransformer getTransformer(ImageDescriptor image) throws IOException
	{
		return new ImageTransformer()
		{
			public boolean isEnabled()
			{
				return true;
			}
			
			public Rectangle transform(File file, Rectangle dimensions) throws InterruptedException, IOException
			{
				ImageUtils.convertType(file, getType());
				// The incoming dimensions are returned as given, without measuring the converted
				// file.
				return dimensions;
			}
			
			@Override
			public String toString()
			{
				// Names the type in angle brackets, e.g. <png>, or {null} when none is set.
				return getType() == null ? "{null}" : ('<' + getType() + '>');
			}
		};
	}
}
