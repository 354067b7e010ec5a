/*
 * Describes an image held in a Commons VFS file object. Content type and encoding come from the
 * file's content info, and prefixed lookups read the attributes of the file's content. Equality
 * and hashing delegate to the wrapped file object, so two descriptors of equal files compare
 * equal.
 */
package org.zaltenia.ext.image;

import java.io.IOException;

import org.apache.commons.vfs.FileObject;

public class CommonsVfsImageDescriptor extends AbstractImageDescriptor
{
	private final FileObject file;
	
	public CommonsVfsImageDescriptor(FileObject file)
	{
		this.file = file;
	}
	
	public String getContentEncoding() throws IOException
	{
		return this.file.getContent().getContentInfo().getContentEncoding();
	}
	
	public String getContentType() throws IOException
	{
		return this.file.getContent().getContentInfo().getContentType();
	}
	
	public FileObject getFile() throws IOException
	{
		return this.file;
	}

	@Override
	protected Object get(String name) throws IOException
	{
		return this.file.getContent().getAttribute(name);
	}

    public int hashCode()
    {
        return this.file.hashCode();
    }
    
    public boolean equals(Object o)
    {
        if (!(o instanceof CommonsVfsImageDescriptor)) return false;
        return this.file.equals(((CommonsVfsImageDescriptor)o).file);
    }
}
