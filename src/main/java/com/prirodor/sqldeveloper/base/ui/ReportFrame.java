package com.prirodor.sqldeveloper.base.ui;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.ui.desktop.AbstractInternalFrame;


import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.StyledDocument;

/**
 * Desktop window showing a read-only styled report document that its caller fills (text with
 * style attributes and icons).
 */
public class ReportFrame extends AbstractInternalFrame {

	// --- Constructors.

	private ReportFrame(Environment environment, String title, Icon icon, StyledDocument document) {

		super(title, true, true, true, true);
		if (icon != null)
			setFrameIcon(icon);
		JTextPane textPane = new JTextPane(document);
		textPane.setEditable(false);
		setContentPane(new JScrollPane(textPane));

		showOnDesktop(environment.getIdeContext().getDesktopComponent(), 640, 480);
	} // ReportFrame ()

	// --- Operations.

	/**
	 * Opens a report window and returns its empty document for the caller to fill.
	 */
	public static Document createReportDocument(Environment environment, String title, Icon icon) {

		StyledDocument document = new DefaultStyledDocument();
		new ReportFrame(environment, title, icon, document);
		return document;
	} // createReportDocument ()

} // class ReportFrame
