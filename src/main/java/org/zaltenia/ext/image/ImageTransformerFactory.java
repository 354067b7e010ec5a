/*
 * Decides per image whether an operation applies and builds its transformer.
 */
package org.zaltenia.ext.image;

import java.io.IOException;

public interface ImageTransformerFactory
{
	boolean isEnabled(ImageDescriptor image) throws IOException;
	
	ImageTransformer getTransformer(ImageDescriptor image) throws IOException;
}
