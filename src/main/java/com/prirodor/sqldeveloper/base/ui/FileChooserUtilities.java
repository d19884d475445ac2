package com.prirodor.sqldeveloper.base.ui;

import com.prirodor.sqldeveloper.base.BaseResources;
import com.prirodor.sqldeveloper.base.Environment;

import java.awt.Component;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileView;

/**
 * Open and save file dialogs with file filters, remembering the last directory in the user's
 * preferences; and the common file filters.
 */

public final class FileChooserUtilities {

	// --- Constants.

	public static final FileFilter sqlFileFilter = createFilter("sql", new String[] { "sql" });

	public static final FileFilter csvFileFilter = createFilter("csv", new String[] { "csv" });

	public static final FileFilter xmlFileFilter = createFilter("xml", new String[] { "xml" });

	public static final FileFilter htmlFileFilter = createFilter("html", new String[] { "html", "htm" });

	public static final FileFilter svgFileFilter = createFilter("svg", new String[] { "svg" });

	public static final FileFilter pngFileFilter = createFilter("png", new String[] { "png" });

	private static final String PREFERENCES_PATH = "sqldeveloper/base/FileChooser";

	private static final String DIRECTORY_KEY = "directory";

	// --- Constructors.

	private FileChooserUtilities() {
	} // FileChooserUtilities ()

	// --- Methods.

	/**
	 * Lets the user choose an existing file to open.
	 *
	 * @param fileView    file view (icons ...), or null
	 * @param fileFilters filters offered, the first one selected; or null
	 * @param defaultFile file or directory to start with (a relative one in the last directory), or null
	 * @return the chosen file, or null on cancel
	 */
	public static File openFile(Environment environment, Component parent, FileView fileView,
			FileFilter[] fileFilters, File defaultFile) {

		JFileChooser chooser = createChooser(environment, fileView, fileFilters, defaultFile);
		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION)
			return null;
		File file = chooser.getSelectedFile();
		rememberDirectory(environment, file);
		return file;
	} // openFile ()

	/**
	 * Lets the user choose a file to save to; asks before an existing file is replaced.
	 *
	 * @param fileView    file view (icons ...), or null
	 * @param fileFilters filters offered, the first one selected; or null
	 * @param defaultFile file or directory to start with (a relative one in the last directory), or null
	 * @return the chosen file, or null on cancel
	 */
	public static File saveFile(Environment environment, Component parent, FileView fileView,
			FileFilter[] fileFilters, File defaultFile) {

		JFileChooser chooser = createChooser(environment, fileView, fileFilters, defaultFile);
		while (true) {
			if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION)
				return null;
			File file = chooser.getSelectedFile();
			if (file.exists()
					&& !Msg.okCancel(parent, BaseResources.getInstance().getText("FileChooserUtilities.msg.overwrite",
							file.getPath()), chooser.getDialogTitle(), 2))
				continue;
			rememberDirectory(environment, file);
			return file;
		}
	} // saveFile ()

	private static JFileChooser createChooser(Environment environment, FileView fileView, FileFilter[] fileFilters,
			File defaultFile) {

		JFileChooser chooser = new JFileChooser();
		if (fileView != null)
			chooser.setFileView(fileView);
		if (fileFilters != null && fileFilters.length > 0) {
			for (int i = 0; i < fileFilters.length; i++)
				chooser.addChoosableFileFilter(fileFilters[i]);
			chooser.setFileFilter(fileFilters[0]);
		}
		File file = defaultFile != null && defaultFile.getPath().length() > 0 ? defaultFile : null;
		if (file != null && file.isAbsolute() && file.isDirectory())
			chooser.setCurrentDirectory(file);
		else {
			// a bare name goes to the last directory
			File directory = file != null && file.isAbsolute() ? file.getParentFile() : null;
			if (directory == null || !directory.isDirectory())
				directory = getLastDirectory(environment);
			chooser.setCurrentDirectory(directory);
			if (file != null)
				chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), file.getName()));
		}
		return chooser;
	} // createChooser ()

	private static Preferences getPreferences(Environment environment) {

		return environment.getBaseContext().getPreferences(PREFERENCES_PATH);
	} // getPreferences ()

	private static File getLastDirectory(Environment environment) {

		String directory = getPreferences(environment).get(DIRECTORY_KEY, null);
		return directory != null && new File(directory).isDirectory() ? new File(directory) : null;
	} // getLastDirectory ()

	private static void rememberDirectory(Environment environment, File file) {

		File directory = file.getAbsoluteFile().getParentFile();
		if (directory != null)
			getPreferences(environment).put(DIRECTORY_KEY, directory.getPath());
	} // rememberDirectory ()

	private static FileFilter createFilter(String name, String[] extensions) {

		return new ExtenderFileFilter(BaseResources.getInstance().getText("FileChooserUtilities." + name + "FileFilter.description"),
				extensions);
	} // createFilter ()

	// --- Nested classes.

	/**
	 * Accepts directories and the files with one of the given extensions (ignoring case); the
	 * description lists the extensions, e.g. "SQL files (*.sql)".
	 */
	public static class ExtenderFileFilter extends FileFilter {

		private final String _description;

		private final String[] _extensions;

		public ExtenderFileFilter(String description, String[] extensions) {
			_extensions = extensions;
			StringBuffer buffer = new StringBuffer(description).append(" (");
			for (int i = 0; i < extensions.length; i++)
				buffer.append(i > 0 ? ", " : "").append("*.").append(extensions[i]);
			_description = buffer.append(")").toString();
		}

		public boolean accept(File file) {
			if (file.isDirectory())
				return true;
			String name = file.getName().toLowerCase();
			for (int i = 0; i < _extensions.length; i++) {
				if (name.endsWith("." + _extensions[i].toLowerCase()))
					return true;
			}
			return false;
		}

		public String getDescription() {
			return _description;
		}

	} // class ExtenderFileFilter

} // class FileChooserUtilities
