/*
 * Checks both descriptor kinds against a 20x10 PNG. One reads attributes from a PathContext map.
 * The other reads them from a VFS file, here a jar entry whose attributes come from the jar
 * manifest.
 */
package org.zaltenia.ext.image;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.apache.commons.vfs.FileObject;
import org.apache.commons.vfs.VFS;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.zaltenia.PathContext;

public class ImageDescriptorTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	@Test
	public void pathContextDescriptorReadsFileAndAttributes() throws Exception
	{
		File file = TestImages.image(this.folder, "a.png", 20, 10, Color.RED);
		Map<String,Object> attributes = new HashMap<String,Object>();
		attributes.put("content-encoding", "gzip");
		attributes.put("cropX", "5");
		attributes.put("width", "7");
		ImageDescriptor image = new PathContextImageDescriptor(new PathContext(VFS.getManager().toFileObject(file), attributes));
		// The map has no content-type attribute, so the expected type must come from the PNG
		// itself, while the encoding comes from the map.
		assertEquals("image/png", image.getContentType());
		assertEquals("gzip", image.getContentEncoding());
		// Prefix "crop" with name "x" is expected to find "cropX", and a null prefix with "Width"
		// is expected to find "width".
		assertEquals("5", image.get("crop", "x"));
		assertEquals("7", image.get(null, "Width"));
	}
	
	@Test
	public void commonsVfsDescriptorReadsJarEntryAttributes() throws Exception
	{
		File file = TestImages.image(this.folder, "a.png", 20, 10, Color.RED);
		assertEquals("image/png", new CommonsVfsImageDescriptor(VFS.getManager().toFileObject(file)).getContentType());
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		Attributes entry = new Attributes();
		entry.putValue("cropEnabled", "true");
		entry.putValue("cropX", "5");
		// Per-entry manifest attributes are keyed by entry name, so "b.png" must match the jar
		// entry written below.
		manifest.getEntries().put("b.png", entry);
		File jar = this.folder.newFile("a.jar");
		JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest);
		out.putNextEntry(new JarEntry("b.png"));
		out.write(Files.readAllBytes(file.toPath()));
		out.close();
		FileObject jarEntry = VFS.getManager().resolveFile("jar:" + jar.getPath() + "!/b.png");
		ImageTransformer transformer = new CroppingTransformerFactory().getTransformer(new CommonsVfsImageDescriptor(jarEntry));
		// The settings come from the entry's manifest, but the crop runs on the local PNG, which
		// holds the same pixels. cropX 5 with no width leaves 20 - 5 = 15 columns.
		assertEquals(new Rectangle(5, 0, 15, 10), transformer.transform(file, null));
	}
}
