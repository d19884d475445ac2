package com.prirodor.io;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

/**
 * Static methods for dealing with files.
 *
 */
public abstract class FileUtilities
{
	// The constructor is private so you can't create an instance of this class.
	private FileUtilities()
	{
	}

	/**
	 * Return a file path, as a file, that is relative to the given base file.
	 *
	 * @param base The directory that target will be relative to.
	 * @param target The file that will be resolved relative.
	 * @return The path, as a file, between base and target.
	 */
	public static File getRelativeFile(File base, File target)
	{
		if(base == null)
		{
			return target;
		}
		File bf = base;
		File tf = target;
		try
		{
			bf = base.getCanonicalFile();
			tf = target.getCanonicalFile();
		}
		catch(IOException ioEx)
		{
			bf = base;
			tf = target;
		}
		String[] bs = getNames(bf);
		String[] ts = getNames(tf);
		int i = 0;
		for(; i < Math.min(bs.length, ts.length); i++)
		{
			if(!bs[i].equals(ts[i]))
			{
				break;
			}
		}
		File relative = null;
		if(i > 0)
		{
			for(int x = 0; x < (bs.length - i); x++)
			{
				relative = new File(relative, "..");
			}
		}
		for(int x = i; x < ts.length; x++)
		{
			relative = new File(relative, ts[x]);
		}
		return relative;
	}

	/**
	 * Get the file names from root to file.
	 *
	 * @param file The file to get names for
	 * @return The names of all files from the root to file.
	 */
	public static String[] getNames(File file)
	{
		List names = new Vector();
		File f = file;
		while(f != null)
		{
			names.add(0, (f.getName().length() == 0) ? f.getPath() : f.getName());
			f = f.getParentFile();
		}
		return (String[]) names.toArray(new String[names.size()]);
	}

} //FileUtilities
