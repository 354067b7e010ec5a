/*
 * Gives transformers an image's file, content type and encoding, and named attributes grouped
 * under an optional prefix.
 */
package org.zaltenia.ext.image;

import java.io.IOException;

import org.apache.commons.vfs.FileObject;

public interface ImageDescriptor
{
	FileObject getFile() throws IOException;
	
    String getContentEncoding() throws IOException;
    
    String getContentType() throws IOException;
	
	Object get(String prefix, String name) throws IOException;
}
