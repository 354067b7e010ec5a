package org.zaltenia.commons.vfs;

import java.io.File;
import java.io.IOException;

import org.apache.commons.vfs.FileObject;
import org.apache.commons.vfs.Selectors;
import org.apache.commons.vfs.provider.local.LocalFileSystem;

public class VFSUtil
{
	/**
	 * The java.io.File behind a file of the local file system; null for any other file system.
	 */
	public static File findLocalFile(FileObject file) throws IOException
	{
		if (!(file.getFileSystem() instanceof LocalFileSystem))
			return null;
		// The local file system replicates a file as the file itself, without copying it.
		return file.getFileSystem().replicateFile(file, Selectors.SELECT_SELF);
	}
}
