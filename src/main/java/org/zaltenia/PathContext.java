package org.zaltenia;

import java.io.IOException;
import java.util.Map;

import org.apache.commons.vfs.FileContentInfo;
import org.apache.commons.vfs.FileObject;

/**
 * A file with the attributes that apply to it, such as "cropX" or "content-encoding".
 */
public class PathContext
{
	private final FileObject file;
	
	private final Map<String,Object> attributes;
	
	public PathContext(FileObject file, Map<String,Object> attributes)
	{
		this.file = file;
		this.attributes = attributes;
	}
	
	public FileObject getFile()
	{
		return this.file;
	}
	
	public Object getAttribute(String name)
	{
		return this.attributes.get(name);
	}
	
	public FileContentInfo getInfo() throws IOException
	{
		return this.file.getContent().getContentInfo();
	}
}
