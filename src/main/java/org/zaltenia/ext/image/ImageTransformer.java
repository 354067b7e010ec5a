/*
 * One prepared image operation, applied to a local file, returning the resulting dimensions.
 */
package org.zaltenia.ext.image;

import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;

public interface ImageTransformer
{
	boolean isEnabled() throws IOException;
	
	Rectangle transform(File file, Rectangle dimensions) throws InterruptedException, IOException;
}
