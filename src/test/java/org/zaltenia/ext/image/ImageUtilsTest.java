/*
 * Exercises ImageUtils on 20x10 red PNGs in a temporary folder. It covers box lookup from files,
 * VFS files, in-memory files and stream contents, the cached lookup, and in-place crop, resize,
 * constrain and format change. Several cases pass convert or identify command lines to
 * runImageMagick.
 */
package org.zaltenia.ext.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.apache.commons.vfs.FileObject;
import org.apache.commons.vfs.VFS;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.zaltenia.servlet.Binary;

public class ImageUtilsTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	@Test
	public void imageBoxOfFilesStreamsAndContents() throws Exception
	{
		final File file = TestImages.image(this.folder, "a.png", 20, 10, Color.RED);
		Rectangle box = new Rectangle(0, 0, 20, 10);
		assertEquals(box, ImageUtils.getImageBox(file));
		assertEquals(box, ImageUtils.getImageBox(VFS.getManager().toFileObject(file)));
		// The ram: scheme is the VFS in-memory file system, so this box must be read without any
		// local file behind it.
		FileObject ram = VFS.getManager().resolveFile("ram:///a.png");
		ram.getContent().getOutputStream().write(Files.readAllBytes(file.toPath()));
		ram.close();
		assertEquals(box, ImageUtils.getImageBox(ram));
		assertEquals(box, ImageUtils.getImageBox(new Binary.FileContent(file)));
		assertEquals(box, ImageUtils.getImageBox(new Binary.Content()
		{
			public InputStream getInputStream() throws IOException
			{
				return new FileInputStream(file);
			}
		}));
		// An empty file is expected to give null rather than throw.
		assertNull(ImageUtils.getImageBox(this.folder.newFile("empty.png")));
		File frames = new File(this.folder.getRoot(), "frames.gif");
		// The GIF has two 20x10 frames, and the expected box is one frame's size, not their sum.
		ImageUtils.runImageMagick(new String[] { "convert", "-size", "20x10", "xc:red", "xc:blue", frames.getPath() });
		assertEquals(box, ImageUtils.getImageBox(frames));
	}
	
	@Test
	public void cachedImageBoxFollowsChangesInPlace() throws Exception
	{
		File file = TestImages.image(this.folder, "a.png", 20, 10, Color.RED);
		assertEquals(new Rectangle(0, 0, 20, 10), ImageUtils.getImageBoxCached(file));
		// The resize rewrites the file in place, and the cached lookup is then expected to report
		// the new 8x4 box.
		ImageUtils.resizeImage(file, 8, 4);
		assertEquals(new Rectangle(0, 0, 8, 4), ImageUtils.getImageBoxCached(file));
	}
	
	@Test
	public void cropIsClippedToTheImage() throws Exception
	{
		File file = TestImages.image(this.folder, "a.png", 20, 10, Color.RED);
		// The 100x100 area is clipped to the 20x10 image: width 20 - 5 = 15 and height 10 - 2 = 8.
		// The file then holds that 15x8 region at the origin.
		assertEquals(new Rectangle(5, 2, 15, 8), ImageUtils.cropImage(file, new Rectangle(5, 2, 100, 100)));
		assertEquals(new Rectangle(0, 0, 15, 8), ImageUtils.getImageBox(file));
	}
	
	@Test
	public void resizeForcesTheSizeAndKeepsANonPositiveSide() throws Exception
	{
		File file = TestImages.image(this.folder, "a.png", 20, 10, Color.RED);
		assertEquals(new Rectangle(0, 0, 8, 8), ImageUtils.resizeImage(file, 8, 8));
		// The file is now 8x8, and a height of 0 keeps that 8, giving 16x8.
		assertEquals(new Rectangle(0, 0, 16, 8), ImageUtils.resizeImage(file, 16, 0));
	}
	
	@Test
	public void constrainShrinksLargerImagesOnly() throws Exception
	{
		File file = TestImages.image(this.folder, "a.png", 20, 10, Color.RED);
		assertEquals(new Rectangle(0, 0, 10, 5), ImageUtils.constrainImage(file, 10, 10));
		// The file is already 10x5, which fits in 100x100, so it is not enlarged.
		assertEquals(new Rectangle(0, 0, 10, 5), ImageUtils.constrainImage(file, 100, 100));
	}
	
	@Test
	public void convertTypeRewritesTheFormat() throws Exception
	{
		File file = TestImages.image(this.folder, "a.png", 20, 10, Color.RED);
		ImageUtils.convertType(file, null);
		assertTrue(ImageUtils.runImageMagick(new String[] { "identify", file.getPath() }).contains(" PNG "));
		ImageUtils.convertType(file, "gif");
		assertTrue(ImageUtils.runImageMagick(new String[] { "identify", file.getPath() }).contains(" GIF "));
	}
	
	@Test
	public void constrainBoxFitsTheContainer()
	{
		assertEquals(new Rectangle(0, 0, 100, 50), ImageUtils.constrainBox(400, 200, 100, 100));
		assertEquals(new Rectangle(0, 0, 50, 100), ImageUtils.constrainBox(200, 400, 100, 100));
		// 400x50 scaled by 100/400 = 0.25 gives 100x12.5, which becomes 12. The next case shows
		// that this box fitting also enlarges, unlike constrainImage.
		assertEquals(new Rectangle(0, 0, 100, 12), ImageUtils.constrainBox(400, 50, 100, 100));
		assertEquals(new Rectangle(0, 0, 100, 50), ImageUtils.constrainBox(20, 10, 100, 100));
	}
}
