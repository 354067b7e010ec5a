/*
 * Crops an image, or pads it to an aspect ratio, according to attributes the image descriptor
 * holds under a prefix ("crop" unless given); with the shown descriptors the keys read like
 * cropEnabled, cropX or cropRatio. The "enabled" attribute picks the mode: "true" crops to the
 * given area, "constrain" pads the image with a fill color to the given height-to-width ratio, and
 * any other value leaves it alone. Area, ratio and fill are read once, when the transformer is
 * built, while the mode is read again on every call.
 */
package org.zaltenia.ext.image;

import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;

import org.zaltenia.lang.NumberUtil;

public class CroppingTransformerFactory implements ImageTransformerFactory
{
	protected final String prefix;
	
	/**
	 * When true, the area outside the crop is shaded instead of cut away (see
	 * ImageUtils.cropImage).
	 */
	protected final boolean preview;
	
	public CroppingTransformerFactory()
	{
		this("crop", false);
	}
	
	public CroppingTransformerFactory(boolean preview)
	{
		this("crop", preview);
	}
	
	public CroppingTransformerFactory(String prefix)
	{
		this(prefix, false);
	}
	
	public CroppingTransformerFactory(String prefix, boolean preview)
	{
		this.prefix = prefix;
		this.preview = preview;
	}
	
	public String getPrefix()
	{
		return this.prefix;
	}
	
	public boolean getPreview()
	{
		return this.preview;
	}
	
	public boolean isEnabled(ImageDescriptor image) throws IOException
	{
		Object enabledValue = image.get(getPrefix(), "enabled");
		return "true".equals(enabledValue) || "constrain".equals(enabledValue);
	}
	
	private String getValue(Object value, String def) throws IOException
	{
		if (value instanceof String)
			return (String)value;
		if (value == null)
			return def;
		return value.toString();
	}
	
	@Override
	public ImageTransformer getTransformer(final ImageDescriptor image) throws IOException
	{
		// Fallbacks are 0 for x and y and Integer.MAX_VALUE for width and height, so an area left
		// at them covers the whole image once cropImage intersects it with the image box.
		final Rectangle cropArea = new Rectangle(NumberUtil.parseInt(image.get(getPrefix(), "x"), 0),
				NumberUtil.parseInt(image.get(getPrefix(), "y"), 0),
				NumberUtil.parseInt(image.get(getPrefix(), "width"), Integer.MAX_VALUE),
				NumberUtil.parseInt(image.get(getPrefix(), "height"), Integer.MAX_VALUE));
		final float cropRatio = NumberUtil.parseFloat(image.get(getPrefix(), "ratio"), 1.0f);
		final String cropFill = getValue(image.get(getPrefix(), "fill"), "white");

		return new ImageTransformer()
		{
			public boolean isEnabled() throws IOException
			{
				Object enabledValue = image.get(getPrefix(), "enabled");
				return "true".equals(enabledValue) || "constrain".equals(enabledValue);
			}
			
			public Rectangle transform(File file, Rectangle dimensions) throws InterruptedException, IOException
			{
				Object enabledValue = image.get(getPrefix(), "enabled");
				if ("true".equals(enabledValue))
					return ImageUtils.cropImage(file, cropArea, preview);
				else if ("constrain".equals(enabledValue))
					return ImageUtils.constrainImage(file, cropFill, cropRatio);
				return dimensions;
			}
			
			public String toString()
			{
				return "" + (int)cropArea.getX() + '-' + (int)cropArea.getY() + '-' + (int)cropArea.getWidth() + '-' + (int)cropArea.getHeight() + "-" + preview + '-' + cropRatio + '-' + cropFill;
			}
		};
	}
}
