/*
 * Each test gets a fresh program context. The test creates an empty database and connects to it
 * under the name ShellDb. On the Swing event thread it runs the shell action and finds the new
 * shell frame among the desktop's internal frames to reach its text area. The helper enter then
 * drives that text area as a user would, appending a command at the end of the document and firing
 * the Enter key's action. It returns the whole console text, and the assertions check how that
 * text ends.
 */
package com.prirodor.sqldeveloper.js.shell;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirodor.sqldeveloper.base.DefaultIdeContext;
import com.prirodor.sqldeveloper.base.TestPrograms;
import com.prirodor.sqldeveloper.base.adapter.Adapter;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.concurrent.Callable;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The JavaScript shell, opened through its action with an H2 connection open, evaluates what is
 * typed after the prompt on Enter: the global env reaches the selected connection's name and id,
 * and a syntax error prints its message.
 */
class JsShellTest {

	private DefaultIdeContext _ideContext;

	@BeforeEach
	void start() throws Exception {
		_ideContext = TestPrograms.start();
	}

	@AfterEach
	void stop() throws Exception {
		TestPrograms.stop(_ideContext);
	}

	@Test
	void evaluatesScriptsAgainstTheProgram() throws Exception {
		String url = TestPrograms.createDatabase(_ideContext, "jsshell", new String[0]);
		Adapter adapter = TestPrograms.connect(_ideContext, "ShellDb", url);

		// The Swing components are created and read on the event dispatch thread, and onEdt hands
		// the callable's result back to the test thread.
		final JTextArea console = TestPrograms.onEdt(new Callable<JTextArea>() {
			public JTextArea call() {
				// The action is invoked directly with a null event instead of through a menu.
				new JsShellAction(_ideContext.getEnvironment()).actionPerformed(null);
				JInternalFrame[] frames = _ideContext.getDesktopComponent().getAllFrames();
				for (int i = 0; i < frames.length; i++) {
					// The text area is reached as the viewport view of the scroll pane that is the
					// content pane's first component; any other layout would make these casts
					// throw ClassCastException.
					if (frames[i] instanceof JsShellFrame)
						return (JTextArea) ((JScrollPane) frames[i].getContentPane().getComponent(0))
								.getViewport().getView();
				}
				// Returns null when no shell frame was opened, which the assertNotNull below
				// reports as no shell window.
				return null;
			}
		});
		assertNotNull(console, "no shell window");
		// A fresh console must end with the js> prompt and have nothing after it.
		assertTrue(console.getText().endsWith("js>"));

		String name = enter(console, "env.ideContext.adapterSelectionModel.selectedAdapter.adapterName");
		// The console echoes the command after the prompt, then prints the result, a blank line
		// and a new prompt.
		assertTrue(name.endsWith("js>env.ideContext.adapterSelectionModel.selectedAdapter.adapterName\nShellDb\n\njs>"),
				name);
		String id = enter(console, "env.ideContext.adapterSelectionModel.selectedAdapter.id");
		// The expected text uses the adapter's own id, since that id is not known in advance.
		assertTrue(id.endsWith("\n" + adapter.getId() + "\n\njs>"), id);

		String error = enter(console, "1 +* 2");
		// A syntax error prints its message in place of a result, and the shell still returns to
		// the prompt afterwards.
		assertTrue(error.endsWith("js>1 +* 2\njs: syntax error (<cmd>#1)\n\njs>"), error);
	}

	/** Types the command after the prompt, presses Enter and returns the console's text. */
	private static String enter(final JTextArea console, final String command) throws Exception {

		// The command is inserted at the document's end, right after the prompt, and firing the
		// action bound to Enter submits it the way a typed Enter would.
		return TestPrograms.onEdt(new Callable<String>() {
			public String call() throws Exception {
				console.getDocument().insertString(console.getDocument().getLength(), command, null);
				console.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0))
						.actionPerformed(new ActionEvent(console, ActionEvent.ACTION_PERFORMED, null));
				return console.getText();
			}
		});
	}

}
