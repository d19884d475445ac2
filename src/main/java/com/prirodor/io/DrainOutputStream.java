package com.prirodor.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A convenience class for draining input streams to one large output stream. Input streams are added to this one and
 * read and written to this output stream.
 * <pre>
 * DrainOutputStream drainOut = new DrainOutputStream( new FileOutputStream("file.txt") );
 * drainOut.addInputStream(new DrainInputStream());
 * // ... after adding streams and writing to this stream.
 * drainOut.close();
 * </pre>
 *
 */
public class DrainOutputStream extends OutputStream
{
	protected OutputStream _out;

	/**
	 * Create a new DrainOutputStream object
	 *
	 * @param out The writeable output stream to write input streams into.
	 */
	public DrainOutputStream(OutputStream out)
	{
		if(out == null)
		{
			throw new IllegalArgumentException("OutputStream must not be null.");
		}
		_out = out;
	}

	public void write(int b) throws IOException
	{
		_out.write(b);
	}

	public void flush() throws IOException
	{
		_out.flush();
	}

	public void close() throws IOException
	{
		_out.close();
	}

	/**
	 * Add an input stream to this one.
	 *
	 * @param in The InputStream to pull input from into this one.
	 */
	public void addInputStream(InputStream in)
	{
		if(in == null)
		{
			throw new IllegalArgumentException("InputStream must not be null.");
		}
		Thread t = new InputStreamThread(in);
		t.start();
	}

//- Inner Class

	protected class InputStreamThread extends Thread
	{
		protected InputStream _in;

		public InputStreamThread(InputStream in)
		{
			super("DrainOutputStream");
			_in = in;
		}

		public void run()
		{
			byte[] buffer = new byte[512];
			int len = 0;
			try
			{
				while((_out != null) && ((len = _in.read(buffer)) > 0))
				{
					synchronized(DrainOutputStream.this)
					{
						DrainOutputStream.this.write(buffer, 0, len);
					}
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			finally
			{
				try
				{
					_in.close();
				}
				catch(IOException ex)
				{
					ex.printStackTrace();
				}
			}
		}

	} //InputStreamThread

} //DrainOutputStream
