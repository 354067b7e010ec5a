/*
 * Describes an image through a PathContext: the file and content type come from it, the encoding
 * from its "content-encoding" attribute, and prefixed lookups read its attributes. Equality and
 * hashing delegate to the wrapped context, so descriptors of equal contexts compare equal.
 */
package org.zaltenia.ext.image;

import java.io.IOException;

import org.apache.commons.vfs.FileObject;
import org.zaltenia.PathContext;

public class PathContextImageDescriptor extends AbstractImageDescriptor
{
	private final PathContext pc;
	
	public PathContextImageDescriptor(PathContext pc)
	{
		this.pc = pc;
	}
	
	public PathContext getPathContext()
	{
		return this.pc;
	}
	
	public String getContentEncoding() throws IOException
	{
		return (String)this.pc.getAttribute("content-encoding");
	}
	
	public String getContentType() throws IOException
	{
		return this.pc.getInfo().getContentType();
	}
	
	public FileObject getFile() throws IOException
	{
		return this.pc.getFile();
	}

	@Override
	protected Object get(String name) throws IOException
	{
		return this.pc.getAttribute(name);
	}

    public int hashCode()
    {
        return this.pc.hashCode();
    }
    
    public boolean equals(Object o)
    {
        if (!(o instanceof PathContextImageDescriptor)) return false;
        return this.pc.equals(((PathContextImageDescriptor)o).pc);
    }
}
