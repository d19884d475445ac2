/*
 * Builds and shows a desktop window that serves as a JavaScript console over a JsShell. Enter runs
 * ExecuteAction, which reads the text after the prompt, handles the words color and exit itself,
 * sends anything else to the shell, then prints a new prompt. Focus changes are reported to the
 * IDE's selected-component model, and closing the window exits the shell's script context.
 * Commands evaluate in the context the shell entered on the constructing thread, so the frame must
 * be built on the Swing event thread that delivers key presses.
 */
package com.prirodor.sqldeveloper.js.shell;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.ui.desktop.AbstractInternalFrame;
import com.prirodor.sqldeveloper.base.ui.desktop.DesktopComponent;
import com.prirodor.sqldeveloper.js.JsResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Implements a JavaScript shell.
 */
class JsShellFrame extends AbstractInternalFrame {

	// Something to render the prompt
	private static final String PROMPT = "js>";

	/**
	 * Sixteen colors indexed 0 to 15, one hex digit each, for the color command; index 0 is black
	 * and 15 is white.
	 */
	private static final Color[] COLORS = new Color[]{
			new Color(0, 0, 0),
			new Color(0, 0, 128),
			new Color(0, 128, 0),
			new Color(0, 128, 128),

			new Color(128, 0, 0),
			new Color(128, 0, 128),
			new Color(128, 128, 0),
			new Color(192, 192, 192),

			new Color(128, 128, 128),
			new Color(0, 0, 255),
			new Color(0, 255, 0),
			new Color(0, 255, 255),

			new Color(255, 0, 0),
			new Color(255, 0, 255),
			new Color(255, 255, 0),
			new Color(255, 255, 255)
	};

	private final Environment _environment;
	private final JsShellDocument _document;
	private final JsShell _shell;
	private final JTextArea _textArea;

	public JsShellFrame(Environment environment) {
		super(JsResources.getInstance().getText("JsShellFrame.title"), true, true, true, true);

		_environment = environment;

		setFrameIcon(_environment.getIdeContext().getIcon("shell"));

		_document = new JsShellDocument();
		_textArea = new JTextArea(_document);
		_textArea.setLineWrap(false);
		_textArea.setWrapStyleWord(false);
		_textArea.setFont(_environment.getIdeContext().getEditorDefaults().getFont("editorFont"));
		ExecuteAction executeAction = new ExecuteAction();
		// Bound while the area has focus, so Enter runs the command instead of inserting a
		// newline.
		_textArea.registerKeyboardAction(executeAction, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_FOCUSED);

		// The shell and this frame append to the same document and move the same caret, so results
		// and prompts form one stream.
		_shell = new JsShell(_environment, _document, _textArea.getCaret());

		// Layout the frame.

		JPanel contentPanel = new JPanel(new BorderLayout(0, 0));
		contentPanel.add(new JScrollPane(_textArea), BorderLayout.CENTER);
		setContentPane(contentPanel);

		// Keep the selected component model informed of focus changes and
		// release the script context when the frame closes.
		addInternalFrameListener(new InternalFrameAdapter() {
			@Override
			public void internalFrameActivated(InternalFrameEvent event) {
				_textArea.requestFocus();
				_environment.getIdeContext().getSelectedComponentModel().notifyComponentActivated(_textArea);
			}

			@Override
			public void internalFrameDeactivated(InternalFrameEvent event) {
				_environment.getIdeContext().getSelectedComponentModel().notifyComponentDeactivated(_textArea);
			}

			@Override
			public void internalFrameClosed(InternalFrameEvent event) {
				_environment.getIdeContext().getSelectedComponentModel().notifyComponentDeactivated(_textArea);
				// Exits the script context the shell entered when it was built.
				_shell.close();
			}
		});

		Point point = _environment.getIdeContext().getDesktopComponent().getNextCascadingLocation();
		// Each window opens at the desktop's next cascade position, 640 by 480 pixels.
		setBounds(point.x, point.y, 640, 480);

		_environment.getIdeContext().getDesktopComponent().add(this, DesktopComponent.DOC_LAYER);
		try {
			setVisible(true);
			// A veto of selection is ignored, leaving the window visible but not selected.
			setSelected(true);
		} catch (PropertyVetoException e) {
		}

		// An empty spec applies the defaults: black text on a white background.
		shellColor("");

		prompt();
	}

	//
	// Internal methods
	//

	private String getPrompt() {
		String prompt = PROMPT;
		return prompt;
	}

	private void prompt() {
		// Keeps a blank line from appearing before the very first prompt.
		if (_document.getLength() > 0) {
			println();
		}

		print(getPrompt());
		// Freezes everything up to the prompt, so the command starts right after js>.
		_document.setCommandOffsetToEnd();
	}

	private void shellColor(String spec) {
		int foreground = 0;
		int background = 15;

		if (spec.length() > 0) {
			try {
				// The low hex digit picks the text color and the next digit the background: "1f"
				// gives 31, background 1 (dark blue) and text 15 (white). Higher digits are masked
				// away, so "1ff" acts as "ff".
				int colors = Integer.parseInt(spec, 16);
				background = (colors >> 4) & 0xf;
				foreground = colors & 0xf;
			} catch (NumberFormatException nfe) {
				// A spec that is not hexadecimal leaves the colors unchanged.
				return;
			}
		}

		_textArea.setBackground(COLORS[background]);
		_textArea.setForeground(COLORS[foreground]);
		_textArea.setCaretColor(COLORS[foreground]);
	}

	private void shellExit() {
		// Disposing fires internalFrameClosed, which exits the script context.
		dispose();
	}

	private void execute(String command) {
		_environment.getBaseContext().getLogger().fine("execute js:" + command);

		_shell.processCommand(command);
	}

	private void print(String text) {
		_document.appendString(text);
		_textArea.setCaretPosition(_document.getLength());
	}

	private void println() {
		println("");
	}

	private void println(String text) {
		_document.appendString(text);
		_document.appendString("\n");
		_textArea.setCaretPosition(_document.getLength());
	}


	@SuppressWarnings("serial")
	private class ExecuteAction extends AbstractAction {

		public ExecuteAction() {
			super(JsResources.getInstance().getText("CommandShellFrame.ExecuteAction.name"),
					_environment.getIdeContext().getIcon("execute"));
			putValue(SHORT_DESCRIPTION, getValue(NAME));
		}

		public void actionPerformed(ActionEvent event) {
			// A line holding only spaces does nothing, not even a new prompt.
			String javaScript = _document.getCommandText().trim();

			// Not zero length?
			if (javaScript.length() > 0) {
				// Take the first token to be the command and the rest to be the arguments.
				String command;
				String arguments;
				// Splits at the first space: "color 1f" gives command color and arguments 1f; a
				// single word gets empty arguments.
				int index = javaScript.indexOf(' ');
				if (index == -1) {
					command = javaScript;
					arguments = "";
				} else {
					command = javaScript.substring(0, index);
					arguments = javaScript.substring(index + 1);
				}

				// Ends the command's line so any output starts on a fresh line.
				println();
				// Only the first word is compared, ignoring case; anything else is passed whole to
				// the shell.
				if ("color".equalsIgnoreCase(command)) {
					shellColor(arguments);
				} else if ("exit".equalsIgnoreCase(command)) {
					shellExit();
				} else if (command.length() > 0) {
					execute(javaScript);
				}
				// Output already ends in a newline and prompt adds another, so a blank line
				// separates each result from the next prompt.
				prompt();
			}
		}
	}
}
