/*
 * Wraps content that can be opened as a stream. The file form opens a new FileInputStream on every
 * call, and the caller must close it.
 */
package org.zaltenia.servlet;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Binary
{
	public interface Content
	{
		InputStream getInputStream() throws IOException;
	}
	
	public static class FileContent implements Content
	{
		private final File file;
		
		public FileContent(File file)
		{
			this.file = file;
		}
		
		public File getFile()
		{
			return this.file;
		}
		
		public InputStream getInputStream() throws IOException
		{
			return new FileInputStream(this.file);
		}
	}
}
