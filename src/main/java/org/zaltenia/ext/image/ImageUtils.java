/*
 * Runs ImageMagick command-line tools to measure, crop, resize, pad and convert image files,
 * rewriting them in place. Every tool call goes through runImageMagick, which returns the combined
 * output, or null on a nonzero exit; several methods hand that null back as failure. Sizes come
 * from parsing identify output, after content with no local file is copied to a temporary file.
 * constrainBox only computes sizes.
 */
package org.zaltenia.ext.image;

import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.vfs.FileObject;
import org.zaltenia.commons.vfs.VFSUtil;
import org.zaltenia.io.IOUtil;
import org.zaltenia.servlet.Binary;

public class ImageUtils
{
	private static final ImageSizeCache imageBoxes = new ImageSizeCache(ImageUtils.class, "imageBoxes", null);
	
	protected FileObject root;
	
	public static String runImageMagick(String[] commandAndArgs) throws InterruptedException, IOException
	{
		ProcessBuilder builder = new ProcessBuilder(commandAndArgs);
		builder.environment().remove("DISPLAY");
		// Standard error is merged into the output stream, and that stream is read to the end
		// before waitFor, so the child cannot stall on an unread pipe.
		Process process = builder.directory(new File("/"))
			.redirectErrorStream(true).start();
		String output = IOUtil.readString(process.getInputStream());
		process.waitFor();
		if (process.exitValue() != 0)
			return null;
		return output;
	}
	
	private static Rectangle getImageBox(String prefix, InputStream in) throws InterruptedException, IOException
	{
		// identify needs a path, so the stream is copied to a temporary file that is deleted in
		// finally.
		File tmpFile = File.createTempFile(prefix, ".tmp");
		tmpFile.deleteOnExit();
		try
		{
			IOUtil.copy(in, true, tmpFile);
			return getImageBox(tmpFile);
		} finally
		{
			tmpFile.delete();
		}
	}
	
	public static Rectangle getImageBoxCached(File file) throws InterruptedException, IOException
	{
		return (Rectangle)imageBoxes.get(file).getObject();
	}
	
	public static Rectangle getImageBox(File file) throws InterruptedException, IOException
	{
		String output = runImageMagick(new String[]
		{
			"identify", file.getPath()
		});
		if (output == null)
			return null;
		String[] dimensions;
		try
		{
			// After skipping the path, any frame index such as "[0]" and one space, the second word
			// holds the size: "PNG 640x480 ..." yields 640 and 480. Paths with spaces still work.
			dimensions = output.substring(output.indexOf(' ', file.getPath().length()) + 1).split(" ")[1].split("x");
		} catch (RuntimeException e)
		{
			System.err.println("error parsing(" + file + "->" + output + ")");
			throw e;
		}
		// Only width and height are parsed; the box always starts at 0,0.
		return new Rectangle(0, 0, Integer.parseInt(dimensions[0]), Integer.parseInt(dimensions[1]));
	}
	
	public static void convertType(File file, String type) throws InterruptedException, IOException
	{
		if (type == null)
			return;
		// The temporary file carries the target type as its extension, which tells convert the
		// output format; the converted bytes are then copied over the original, which keeps its
		// name.
		File tmpFile = File.createTempFile(file.getName(), "." + type);
		tmpFile.deleteOnExit();
		try {
			IOUtil.copy(file, tmpFile);
			runImageMagick(new String[] { "convert", file.getPath(), tmpFile.getPath() });
			IOUtil.copy(tmpFile, file);
		} finally
		{
			tmpFile.delete();
		}
	}
	
    public static Rectangle getImageBox(FileObject file) throws InterruptedException, IOException
    {
		File localFile = null;
		try
		{
			localFile = VFSUtil.findLocalFile(file);
		} catch (IOException ioe)
		{
			// no local file; fall back to streaming the content
		}
		// Local files go through the size cache; otherwise the content is streamed to a temporary
		// file and measured without caching.
		if (localFile != null)
			return getImageBoxCached(localFile);
		return getImageBox("image-box-commons-vfs-", file.getContent().getInputStream());
    }
	
	public static Rectangle getImageBox(Binary.FileContent content) throws InterruptedException, IOException
	{
		return getImageBox(content.getFile());
	}
	
	public static Rectangle getImageBox(Binary.Content content) throws InterruptedException, IOException
	{
		if (content instanceof Binary.FileContent)
			return getImageBox((Binary.FileContent)content);
		return getImageBox("image-box-binary-content-", content.getInputStream());
	}
	
	public static Rectangle cropImage(File file, Rectangle cropArea) throws InterruptedException, IOException
	{
		return cropImage(file, cropArea, false);
	}
	
	public static Rectangle cropImage(File file, Rectangle cropArea, boolean preview) throws InterruptedException, IOException
	{
		Rectangle imageBox = getImageBox(file);
		if (imageBox == null)
			return null;
		// Clipping to the image box bounds the request: an area at 0,0 with width and height
		// Integer.MAX_VALUE on a 640x480 image becomes 0,0,640,480.
		cropArea = imageBox.intersection(cropArea);
		if (!preview)
		{
			// Geometry is WxH+X+Y, e.g. 100x50+10+20. An area outside the image leaves an empty
			// intersection, which is not cropped.
			if (cropArea.isEmpty() || runImageMagick(new String[] { "mogrify", "-crop", "" + (int)cropArea.getWidth() + "x" + (int)cropArea.getHeight() + "+" + (int)cropArea.getX() + "+" + (int)cropArea.getY(), file.getPath() }) == null)
				return null;
			return cropArea;
		}
		// Preview keeps the image whole and shades the four bands outside the area: the
		// full-height left and right strips, then the top and bottom strips between them. E.g.
		// area 100,50 to 300,200 on 640x480 draws 0,0-100,480, 300,0-640,480, 100,0-300,50 and
		// 100,200-300,480.
		int x0 = (int)cropArea.getX();
		int y0 = (int)cropArea.getY();
		int x1 = (int)(cropArea.getX() + cropArea.getWidth());
		int y1 = (int)(cropArea.getY() + cropArea.getHeight());
		int width = (int)imageBox.getWidth();
		int height = (int)imageBox.getHeight();
		int[][] rectangles = new int[][]
		{
			{ 0, 0, x0, height },
			{ x1, 0, width, height },
			{ x0, 0, x1, y0 },
			{ x0, y1, x1, height },
		};
		List<String> args = new ArrayList<String>();
		args.addAll(Arrays.asList("mogrify", "-fill", "#0000003f"));
		for (int[] r : rectangles)
		{
			args.add("-draw");
			args.add("rectangle " + r[0] + "," + r[1] + " " + r[2] + "," + r[3]);
		}
		args.add(file.getPath());
		runImageMagick(args.toArray(new String[args.size()]));
		return imageBox;
	}
	
	public static Rectangle resizeImage(File file, int width, int height) throws InterruptedException, IOException
	{
		// Geometry like 200x100! forces exactly that size, ignoring aspect ratio; a non-positive
		// dimension is left out, e.g. 200x!.
		StringBuilder sizeArg = new StringBuilder();
		if(width > 0)
			sizeArg.append(width);
		sizeArg.append('x');
		if(height > 0)
			sizeArg.append(height);
		sizeArg.append('!');
		if (runImageMagick(new String[] { "mogrify", "-resize", sizeArg.toString(), file.getPath() }) == null)
			return null;
		return getImageBox(file);
	}
	
	public static Rectangle constrainImage(File file, int width, int height) throws InterruptedException, IOException
	{
		// The > flag only shrinks images larger than the geometry and keeps aspect ratio, so
		// 640x480 into 200x200 becomes 200x150.
		StringBuilder sizeArg = new StringBuilder();
		if(width > 0)
			sizeArg.append(width);
		sizeArg.append('x');
		if(height > 0)
			sizeArg.append(height);
		sizeArg.append('>');
		runImageMagick(new String[] { "mogrify", "-resize", sizeArg.toString(), file.getPath() });
		Rectangle box = getImageBox(file);
		if (box == null)
			return null;
		// If the measured size still exceeds a bound, it is forced: the width is kept when already
		// under its limit, otherwise the width limit is applied with the current height.
		if (box.getWidth() > width || box.getHeight() > height)
		{
			if (box.getWidth() < width)
				return resizeImage(file, (int)box.getWidth(), height);
			return resizeImage(file, width, (int)box.getHeight());
		}
		return box;
	}
	
	public static Rectangle constrainImage(File file, String fillColor, float wantedRatio) throws InterruptedException, IOException
	{
		Rectangle imageBox = getImageBox(file);
		if (imageBox == null)
			return null;
		int width = (int)imageBox.getWidth();
		int height = (int)imageBox.getHeight();
		// Ratios are height over width: 1.0 is square, 0.5 is twice as wide as tall.
		float gotRatio = (float)height / width;
		int pageWidth = width;
		int pageHeight = height;
		// Only one side grows: a 400x200 image with wanted ratio 1.0 gets a 400x400 page by
		// height, and a 200x400 image gets a 400x400 page by width.
		if (wantedRatio > gotRatio)
			pageHeight = (int)(width * wantedRatio);
		else
			pageWidth = (int)(height / wantedRatio);
		if (pageWidth == width && pageHeight == height)
			return imageBox;
		int x = (pageWidth - width) / 2;
		int y = (pageHeight - height) / 2;
		// mogrify extends the canvas to the page size, draws the original file over it at the
		// centering offsets, then fills the top, left, bottom and right margins with the fill
		// color, writing back to the same file.
		List<String> args = new ArrayList<String>();
		args.add("mogrify");
		args.add("-fill");
		args.add(fillColor);
		args.add("-page");
		args.add("" + pageWidth + "x" + pageHeight);
		args.add("-extent");
		args.add("" + pageWidth + "x" + pageHeight);
		args.add("-draw");
		//image Over [x,y] [width,height] image
		args.add("image Over " + x + "," + y + " " + width + "," + height + " '" + file.getPath() + "'");
		args.add("-fill");
		args.add(fillColor);
		args.add("-draw");
		args.add("rectangle 0,0 " + pageWidth + "," + y);
		args.add("-fill");
		args.add(fillColor);
		args.add("-draw");
		args.add("rectangle 0,0 " + x + "," + pageHeight);
		args.add("-fill");
		args.add(fillColor);
		args.add("-draw");
		args.add("rectangle 0," + (pageHeight - y - 1) + " " + pageWidth + "," + pageHeight);
		args.add("-fill");
		args.add(fillColor);
		args.add("-draw");
		args.add("rectangle " + (pageWidth - x - 1) + ",0 " + pageWidth + "," + pageHeight);
		args.add(file.getPath());
		runImageMagick(args.toArray(new String[args.size()]));
		return getImageBox(file);
	}

	/**
	 * Scales width by height to fit the container with aspect ratio kept, using the smaller of the
	 * two ratios, so smaller images are scaled up. E.g. 800x600 in 400x400 has ratios 0.5 and
	 * 0.667 and gives 400x300.
	 */
	public static Rectangle constrainBox(int width, int height, int containerWidth, int containerHeight)
	{
		int boxHeight;
		int boxWidth;
		if(width > containerWidth)
		{
			if(height > containerHeight)
			{
				double widthRatio = ((float)containerWidth)/width;
				double heightRatio = ((float)containerHeight)/height;
				if(widthRatio > heightRatio)
				{
					boxHeight = containerHeight;
					boxWidth = (int)(width*heightRatio);
				} else
				{
					boxHeight = (int)(height*widthRatio);
					boxWidth = containerWidth;
				}
			}
			else
			{
				double widthRatio = ((float)containerWidth)/width;
				boxHeight = (int)(height*widthRatio);
				boxWidth = containerWidth;
			}
		}
		else
		{
			// With the width fitting, 200x100 in 400x400 has ratios 2 and 4, so it grows to
			// 400x200.
			double widthRatio = ((float)containerWidth)/width;
			double heightRatio = ((float)containerHeight)/height;
			if(widthRatio > heightRatio)
			{
				boxHeight = containerHeight;
				boxWidth = (int)(width*heightRatio);
			}
			else
			{
				boxHeight = (int)(height*widthRatio);
				boxWidth = containerWidth;
			}
		}
		return new Rectangle(0, 0, boxWidth, boxHeight);
	}
}
