/*
 * Copies the image named by the first argument to a temporary file and changes only that copy, in
 * two steps: a crop driven by the name=value arguments, then a fit into WIDTHxHEIGHT. The box is
 * printed after each step. Each transformer receives the box the previous one returned, starting
 * from the copy's own box.
 */
import java.awt.Rectangle;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.vfs.VFS;
import org.zaltenia.PathContext;
import org.zaltenia.ext.image.ConstrainingTransformerFactory;
import org.zaltenia.ext.image.CroppingTransformerFactory;
import org.zaltenia.ext.image.ImageDescriptor;
import org.zaltenia.ext.image.ImageTransformer;
import org.zaltenia.ext.image.ImageUtils;
import org.zaltenia.ext.image.PathContextImageDescriptor;
import org.zaltenia.io.IOUtil;

/**
 * Usage: Example IMAGE WIDTHxHEIGHT [name=value ...]
 * Crops a copy of IMAGE as the attributes say, then shrinks it into WIDTHxHEIGHT.
 */
public class Example
{
	public static void main(String[] args) throws Exception
	{
		File image = new File(args[0]).getAbsoluteFile();
		// The suffix keeps the source file's name, and so its extension, on the temporary copy.
		File copy = File.createTempFile("example-", "-" + image.getName());
		IOUtil.copy(image, copy);
		String[] size = args[1].split("x");
		Map<String,Object> attributes = new HashMap<String,Object>();
		for (int i = 2; i < args.length; i++)
		{
			// The limit of 2 keeps any later '=' in the value, so "a=b=c" maps a to "b=c". An
			// argument without '=' throws at pair[1].
			String[] pair = args[i].split("=", 2);
			attributes.put(pair[0], pair[1]);
		}
		ImageDescriptor descriptor = new PathContextImageDescriptor(new PathContext(VFS.getManager().toFileObject(copy), attributes));
		Rectangle dimensions = ImageUtils.getImageBox(copy);
		ImageTransformer[] transformers = new ImageTransformer[]
		{
			new CroppingTransformerFactory().getTransformer(descriptor),
			new ConstrainingTransformerFactory(Integer.parseInt(size[0]), Integer.parseInt(size[1])).getTransformer(descriptor)
		};
		for (ImageTransformer transformer : transformers)
		{
			dimensions = transformer.transform(copy, dimensions);
			System.out.println(transformer + ": " + dimensions);
		}
		System.out.println("result: " + copy);
	}
}
