package com.prirodor.sqldeveloper.base.driver;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * One class loader over all driver archives (its parent is the program's loader, so drivers on the
 * class path are found too). Unreadable archives are left out.
 */

public class DriverClassLoader extends URLClassLoader {

	// --- Members.

	private final DriverArchive[] _driverArchives;

	// --- Constructors.

	/** Creates the loader and reads the driver classes of each archive through it. */
	public DriverClassLoader(DriverArchive[] driverArchives, ClassLoader parent) {

		super(toUrls(driverArchives), parent);
		_driverArchives = driverArchives;

		for (int i = 0; i < _driverArchives.length; i++) {
			if (_driverArchives[i].isAvailable(false)) {
				try {
					_driverArchives[i].readEntries(this);
				} catch (IOException e) {
					Logger.getLogger("com.prirodor.sqldeveloper").log(Level.WARNING,
							"cannot read driver archive " + _driverArchives[i].getFile(), e);
				}
			}
		}

	} // DriverClassLoader ()

	// --- Methods.

	public DriverArchive[] getDriverArchives() {
		return _driverArchives;
	} // getDriverArchives ()

	private static URL[] toUrls(DriverArchive[] driverArchives) {

		List urls = new ArrayList();
		for (int i = 0; i < driverArchives.length; i++) {
			if (driverArchives[i].isAvailable(false)) {
				try {
					urls.add(driverArchives[i].getFile().toURI().toURL());
				} catch (MalformedURLException e) {
					throw new IllegalArgumentException(e.getMessage());
				}
			}
		}
		return (URL[]) urls.toArray(new URL[urls.size()]);

	} // toUrls ()

} // class DriverClassLoader
