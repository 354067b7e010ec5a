/*
 * Checks the transformer factories on PNGs built for each case. Each factory reads a descriptor
 * over the file and its attributes and yields a transformer that changes the file in place and
 * returns the new box. Within a case, later steps start from the size earlier ones left.
 */
package org.zaltenia.ext.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.vfs.VFS;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.zaltenia.PathContext;

public class TransformerFactoryTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	private ImageDescriptor descriptor(File file, String... attributes) throws Exception
	{
		Map<String,Object> map = new HashMap<String,Object>();
		// Arguments alternate name and value, so an odd count throws at the last name.
		for (int i = 0; i < attributes.length; i += 2)
			map.put(attributes[i], attributes[i + 1]);
		return new PathContextImageDescriptor(new PathContext(VFS.getManager().toFileObject(file), map));
	}
	
	@Test
	public void sizingFactoriesResizeAndConstrain() throws Exception
	{
		File file = TestImages.image(this.folder, "a.png", 200, 100, Color.RED);
		ImageDescriptor image = descriptor(file);
		ResizingTransformerFactory resizing = new ResizingTransformerFactory(100, 100);
		assertEquals(new Rectangle(0, 0, 100, 100), resizing.getKey(image));
		ImageTransformer transformer = resizing.getTransformer(image);
		assertEquals("100-100", transformer.toString());
		assertEquals(new Rectangle(0, 0, 100, 100), transformer.transform(file, null));
		// After the resize above, the file is 100x100. Fitting it into 100x50 scales by 0.5 to
		// 50x50.
		transformer = new ConstrainingTransformerFactory(100, 50).getTransformer(image);
		assertEquals("100-50", transformer.toString());
		assertEquals(new Rectangle(0, 0, 50, 50), transformer.transform(file, null));
		// A null argument is expected to give a disabled transformer.
		assertFalse(new ResizingTransformerFactory(null).getTransformer(image).isEnabled());
	}
	
	@Test
	public void typeConvertingFactoryConvertsUnlessTypeIsNull() throws Exception
	{
		File file = TestImages.image(this.folder, "a.png", 20, 10, Color.RED);
		Rectangle dimensions = new Rectangle(0, 0, 20, 10);
		ImageTransformer none = new TypeConvertingTransformerFactory().getTransformer(descriptor(file));
		assertEquals("{null}", none.toString());
		// With no type, the dimensions pass through unchanged. With "jpg" they are also kept, and
		// identify then reports JPEG.
		assertEquals(dimensions, none.transform(file, dimensions));
		ImageTransformer jpg = new TypeConvertingTransformerFactory("jpg").getTransformer(descriptor(file));
		assertEquals("<jpg>", jpg.toString());
		assertEquals(dimensions, jpg.transform(file, dimensions));
		assertTrue(ImageUtils.runImageMagick(new String[] { "identify", file.getPath() }).contains(" JPEG "));
	}
	
	@Test
	public void croppingFollowsItsPrefixedAttributes() throws Exception
	{
		File file = TestImages.image(this.folder, "a.png", 200, 100, Color.RED);
		Rectangle dimensions = new Rectangle(0, 0, 200, 100);
		// Two attribute sets share the map: "crop" with enabled "yes", an empty X and width 50,
		// and "thumb" with enabled "true" and an offset of 10, 20.
		ImageDescriptor image = descriptor(file, "cropEnabled", "yes", "cropX", "", "cropWidth", "50", "thumbEnabled", "true", "thumbX", "10", "thumbY", "20");
		CroppingTransformerFactory crop = new CroppingTransformerFactory();
		// "yes" does not enable cropping, so the default transformer leaves the 200x100 file as it
		// was.
		assertFalse(crop.isEnabled(image));
		ImageTransformer transformer = crop.getTransformer(image);
		assertEquals("0-0-50-2147483647-false-1.0-white", transformer.toString());
		assertEquals(dimensions, transformer.transform(file, dimensions));
		assertEquals(dimensions, ImageUtils.getImageBox(file));
		// The "thumb" prefix selects the other set: an offset of 10, 20 on 200x100 keeps 190x80.
		assertEquals(new Rectangle(10, 20, 190, 80), new CroppingTransformerFactory("thumb").getTransformer(image).transform(file, dimensions));
		assertEquals(new Rectangle(0, 0, 190, 80), ImageUtils.getImageBox(file));
	}
	
	@Test
	public void croppingPreviewShadesOutsideTheArea() throws Exception
	{
		File file = TestImages.image(this.folder, "a.png", 20, 10, Color.WHITE);
		ImageTransformer transformer = new CroppingTransformerFactory(true).getTransformer(descriptor(file, "cropEnabled", "true", "cropX", "5", "cropWidth", "10"));
		// In preview mode the file keeps its 20x10 size. Only pixels outside the area starting at
		// x 5 and 10 wide are shaded, as the samples at x 2, 17 and 10 check.
		assertEquals(new Rectangle(0, 0, 20, 10), transformer.transform(file, null));
		assertTrue(TestImages.pixel(file, 2, 5).getRed() < 255);
		assertTrue(TestImages.pixel(file, 17, 5).getRed() < 255);
		assertEquals(Color.WHITE, TestImages.pixel(file, 10, 5));
	}
	
	@Test
	public void croppingPadsToRatioWithConstrain() throws Exception
	{
		File file = TestImages.image(this.folder, "a.png", 200, 100, Color.RED);
		ImageTransformer transformer = new CroppingTransformerFactory().getTransformer(descriptor(file, "cropEnabled", "constrain", "cropRatio", "1.0", "cropFill", "blue"));
		// "constrain" with ratio 1.0 pads 200x100 to 200x200 in the fill colour. The samples
		// expect blue bands above and below, with the red image centred between them.
		assertEquals(new Rectangle(0, 0, 200, 200), transformer.transform(file, null));
		assertEquals(Color.BLUE, TestImages.pixel(file, 100, 25));
		assertEquals(Color.RED, TestImages.pixel(file, 100, 100));
		assertEquals(Color.BLUE, TestImages.pixel(file, 100, 175));
	}
}
