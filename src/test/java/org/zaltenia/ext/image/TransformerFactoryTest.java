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
		for (int i = 0; i < attributes.length; i += 2)
			map.put(attributes[i], attributes[i + 1]);
		return new PathContextImageDescriptor(new PathContext(VFS.getManager().toFileObject(file), map));
	}
	
	@Test
	public void croppingPadsToRatioWithConstrain() throws Exception
	{
		File file = TestImages.image(this.folder, "a.png", 200, 100, Color.RED);
		ImageTransformer transformer = new CroppingTransformerFactory().getTransformer(descriptor(file, "cropEnabled", "constrain", "cropRatio", "1.0", "cropFill", "blue"));
		assertEquals(new Rectangle(0, 0, 200, 200), transformer.transform(file, null));
		assertEquals(Color.BLUE, TestImages.pixel(file, 100, 25));
		assertEquals(Color.RED, TestImages.pixel(file, 100, 100));
		assertEquals(Color.BLUE, TestImages.pixel(file, 100, 175));
	}
}
