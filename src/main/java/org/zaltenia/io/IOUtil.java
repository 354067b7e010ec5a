package org.zaltenia.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtil
{
	/**
	 * Reads the stream to its end.
	 */
	public static String readString(InputStream in) throws IOException
	{
		return new String(in.readAllBytes());
	}
	
	/**
	 * Writes the stream to the file; close also closes the stream when done.
	 */
	public static void copy(InputStream in, boolean close, File to) throws IOException
	{
		try
		{
			OutputStream out = new FileOutputStream(to);
			try
			{
				in.transferTo(out);
			} finally
			{
				out.close();
			}
		} finally
		{
			if (close)
				in.close();
		}
	}
	
	public static void copy(File from, File to) throws IOException
	{
		copy(new FileInputStream(from), true, to);
	}
}
