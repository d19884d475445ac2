package com.prirodor.sqldeveloper.base;

import com.prirodor.sqldeveloper.base.adapter.AdapterFactory;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.driver.DefaultDriverContext;
import com.prirodor.sqldeveloper.base.extension.ExtensionFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * Starts the program: builds the environment, instantiates the factories listed in the resource
 * factories.txt and shows the main window.
 */
public final class Main {

	// --- Constructors.

	private Main() {
	} // Main ()

	// --- Methods.

	public static void main(String[] args) {

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				createIdeContext().getFrame().setVisible(true);
			}
		});
	} // main ()

	/**
	 * Builds the environment with its contexts and the registered factories; the main window is
	 * built but not shown. The driver archives are read from the folder named by the system
	 * property "prirodor.drivers" (default "target/drivers").
	 */
	public static DefaultIdeContext createIdeContext() {

		DefaultBaseContext baseContext = new DefaultBaseContext();
		DefaultEnvironment environment = new DefaultEnvironment(baseContext,
				new DefaultDriverContext(new File(System.getProperty("prirodor.drivers", "target/drivers"))));
		List connectorFactories = new ArrayList();
		List adapterFactories = new ArrayList();
		List extensionFactories = new ArrayList();
		Logger logger = baseContext.getLogger();
		List names = readFactoryNames(logger);
		for (int i = 0; i < names.size(); i++) {
			Object factory = createFactory((String) names.get(i), logger);
			if (factory instanceof ConnectorFactory)
				connectorFactories.add(factory);
			if (factory instanceof AdapterFactory)
				adapterFactories.add(factory);
			if (factory instanceof ExtensionFactory)
				extensionFactories.add(factory);
		}
		return new DefaultIdeContext(environment, connectorFactories, adapterFactories, extensionFactories);
	} // createIdeContext ()

	/** Returns the class names in factories.txt, one a line; blank lines are skipped. */
	private static List readFactoryNames(Logger logger) {

		List names = new ArrayList();
		InputStream in = Main.class.getResourceAsStream("factories.txt");
		if (in == null) {
			logger.severe("resource factories.txt is missing");
			return names;
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			try {
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					if (line.trim().length() > 0)
						names.add(line.trim());
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			logger.log(Level.SEVERE, "cannot read factories.txt", e);
		}
		return names;
	} // readFactoryNames ()

	/**
	 * Instantiates the factory through its public no-arg constructor; a class that cannot be
	 * loaded or a constructor that fails (e.g. ClassLoaderFactoryException) is logged and gives
	 * null.
	 */
	private static Object createFactory(String className, Logger logger) {

		try {
			return Class.forName(className).getConstructor().newInstance();
		} catch (InvocationTargetException e) {
			logger.log(Level.WARNING, "factory " + className + " skipped: " + e.getCause(), e.getCause());
		} catch (LinkageError e) {
			logger.warning("factory " + className + " skipped: " + e);
		} catch (ReflectiveOperationException e) {
			logger.log(Level.WARNING, "factory " + className + " skipped: " + e, e);
		}
		return null;
	} // createFactory ()

} // class Main
