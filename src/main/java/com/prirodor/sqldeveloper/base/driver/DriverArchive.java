package com.prirodor.sqldeveloper.base.driver;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Modifier;
import java.sql.Driver;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * A driver jar: its file, whether it can be read and the java.sql.Driver classes it contains. The
 * drivers are the ones the jar declares in META-INF/services/java.sql.Driver; a jar without that
 * file is scanned for public, concrete classes named *Driver that implement java.sql.Driver.
 */

public class DriverArchive {

	// --- Members.

	private static final String SERVICES_ENTRY = "META-INF/services/java.sql.Driver";

	private final File _file;

	private DriverArchiveEntry[] _entries;

	// --- Constructors.

	public DriverArchive(File file) {

		_file = file;
		_entries = new DriverArchiveEntry[0];

	} // DriverArchive ()

	// --- Methods.

	public File getFile() {
		return _file;
	} // getFile ()

	/**
	 * Returns true if the file can be read.
	 *
	 * @param check ignored: the file is looked at on every call
	 */
	public boolean isAvailable(boolean check) {
		return _file.isFile() && _file.canRead();
	} // isAvailable ()

	/** Returns true: every archive of the drivers folder is used. */
	public boolean isEnabled() {
		return true;
	} // isEnabled ()

	/** Returns the driver classes of the archive. */
	public synchronized DriverArchiveEntry[] getEntries() {
		return _entries;
	} // getEntries ()

	/**
	 * Finds the driver classes of the archive, checking scanned classes through the loader (which
	 * must see the archive).
	 */
	synchronized void readEntries(ClassLoader loader) throws IOException {

		Set classNames = new LinkedHashSet();
		JarFile jarFile = new JarFile(_file);
		try {
			JarEntry servicesEntry = jarFile.getJarEntry(SERVICES_ENTRY);
			if (servicesEntry != null) {
				readServices(jarFile.getInputStream(servicesEntry), classNames);
			} else {
				for (Enumeration e = jarFile.entries(); e.hasMoreElements();) {
					String name = ((JarEntry) e.nextElement()).getName();
					if (name.endsWith("Driver.class") && name.indexOf('$') < 0) {
						String className = name.substring(0, name.length() - ".class".length()).replace('/', '.');
						if (isDriverClass(className, loader)) {
							classNames.add(className);
						}
					}
				}
			}
		} finally {
			jarFile.close();
		}

		List entries = new ArrayList();
		for (Object className : classNames) {
			entries.add(new DriverArchiveEntry((String) className));
		}
		_entries = (DriverArchiveEntry[]) entries.toArray(new DriverArchiveEntry[entries.size()]);

	} // readEntries ()

	/** Reads the class names of a services file (one a line, '#' starts a comment). */
	private static void readServices(InputStream in, Set classNames) throws IOException {

		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				int comment = line.indexOf('#');
				if (comment >= 0) {
					line = line.substring(0, comment);
				}
				line = line.trim();
				if (line.length() > 0) {
					classNames.add(line);
				}
			}
		} finally {
			reader.close();
		}

	} // readServices ()

	private static boolean isDriverClass(String className, ClassLoader loader) {

		try {
			Class c = Class.forName(className, false, loader);
			int modifiers = c.getModifiers();
			return Driver.class.isAssignableFrom(c) && Modifier.isPublic(modifiers)
					&& !Modifier.isAbstract(modifiers) && !c.isInterface();
		} catch (ClassNotFoundException e) {
			return false;
		} catch (LinkageError e) {
			return false;
		}

	} // isDriverClass ()

} // class DriverArchive
