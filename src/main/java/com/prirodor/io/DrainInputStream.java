package com.prirodor.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

/**
 * A convenience class for draining input streams to one large input stream. Input streams are added to this one and
 * read and written to the buffer of this input stream.
 * <pre>
 * DrainInputStream drainIn = new DrainInputStream();
 * drainIn.addInputStream(new BufferedInputStream(new FileInputStream("file1.txt")));
 * drainIn.addInputStream(new BufferedInputStream(new FileInputStream("file2.txt")));
 * drainIn.addInputStream(new BufferedInputStream(new FileInputStream("file3.txt")));
 * </pre>
 * Do not read from the streams that are added to this one.
 *
 */
public class DrainInputStream extends InputStream
{
	protected int _streams;
	protected int _size;
	protected byte[] _buf;
	protected int _count;
	protected int _read;
	private Exception _error;

	/**
	 * Create a new DrainInputStream object
	 */
	public DrainInputStream()
	{
		this(512);
	}

	/**
	 * Create a new DrainInputStream object
	 *
	 * @param size The buffer size for this stream and streams it draws from.
	 */
	public DrainInputStream(int size)
	{
		if(size < 0)
		{
			throw new IllegalArgumentException("Negative initial size: " + size);
		}
		_size = size;
		_buf = new byte[_size];
		_count = 0;
		_read = 0;
		_streams = 0;
	}

	public synchronized int read() throws IOException
	{
		while((available() == 0) && (_streams > 0))
		{
			//wait a little bit more for output
			Thread.yield();
			try
			{
				wait(100);
			}
			catch(InterruptedException ex)
			{
				Thread.currentThread().interrupt();
				throw new InterruptedIOException();
			}
		}
		if(available() > 0)
		{
			byte b;
			synchronized(this)
			{
				b = _buf[_read];
				_read++;
				if(_read >= _size)
				{
					_count -= _read;
					if(_count > 0)
					{
						System.arraycopy(_buf, _read, _buf, 0, _count);
					}
					_read = 0;
				}
			}
			return b & 0xff;
		}
		if(_error != null)
		{
			throw new IOException("Input stream failed: " + _error);
		}
		return -1;
	}

	public synchronized int available() throws IOException
	{
		return _count - _read;
	}

	public void close() throws IOException
	{
	}

	protected synchronized void write(int b)
	{
		synchronized(this)
		{
			int newcount = _count + 1;
			if(newcount > _buf.length)
			{
				byte buf2[] = new byte[Math.max(_buf.length << 1, newcount)];
				System.arraycopy(_buf, 0, buf2, 0, _count);
				_buf = buf2;
			}
			_buf[_count] = (byte) b;
			_count = newcount;
		}
	}

	protected synchronized void write(byte[] b, int off, int len)
	{
		synchronized(this)
		{
			if((off < 0) || (off > b.length) || (len < 0) || ((off + len) > b.length) || ((off + len) < 0))
			{
				throw new IndexOutOfBoundsException();
			}
			else if(len == 0)
			{
				return;
			}
			int newcount = _count + len;
			if(newcount > _buf.length)
			{
				byte buf2[] = new byte[Math.max(_buf.length << 1, newcount)];
				System.arraycopy(_buf, 0, buf2, 0, _count);
				_buf = buf2;
			}
			System.arraycopy(b, off, _buf, _count, len);
			_count = newcount;
		}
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
			super("DrainInputStream");
			_in = in;
			synchronized(DrainInputStream.this)
			{
				_streams++;
			}
		}

		public void run()
		{
			byte[] buffer = new byte[_size];
			int len = 0;
			try
			{
				while((len = _in.read(buffer)) > 0)
				{
					DrainInputStream.this.write(buffer, 0, len);
				}
				_in.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				try
				{
					_in.close();
				}
				catch(IOException ex2)
				{
				}
				synchronized(DrainInputStream.this)
				{
					_error = ex;
				}
			}
			synchronized(DrainInputStream.this)
			{
				_streams--;
			}
		}

	} //InputStreamThread

} //DrainInputStream
