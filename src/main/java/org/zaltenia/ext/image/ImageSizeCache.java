package org.zaltenia.ext.image;

import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps each file's image box until the file's last-modified time or length changes.
 */
public class ImageSizeCache
{
	private final Map<File,Entry> entries;
	
	/**
	 * The owner class and the name only name the cache; a null map gives a new one.
	 */
	public ImageSizeCache(Class<?> owner, String name, Map<File,Entry> entries)
	{
		this.entries = entries == null ? new ConcurrentHashMap<File,Entry>() : entries;
	}
	
	public Entry get(File file) throws InterruptedException, IOException
	{
		Entry entry = this.entries.get(file);
		long lastModified = file.lastModified();
		long length = file.length();
		if (entry == null || entry.lastModified != lastModified || entry.length != length)
		{
			entry = new Entry(lastModified, length, ImageUtils.getImageBox(file));
			this.entries.put(file, entry);
		}
		return entry;
	}
	
	public static class Entry
	{
		private final long lastModified;
		
		private final long length;
		
		private final Rectangle box;
		
		private Entry(long lastModified, long length, Rectangle box)
		{
			this.lastModified = lastModified;
			this.length = length;
			this.box = box;
		}
		
		public Object getObject()
		{
			return this.box;
		}
	}
}
