/*
 * Starts its own IDE context and always stops it in finally. On the EDT, every registered
 * ConnectorFactory builds a plugin, which is reset and asked for its configuration. The message of
 * the InvalidConnectorConfigurationException it throws is kept. If the defaults are accepted,
 * every text field gets "x" and the plugin is asked again. Each outcome is kept as "FactoryClass:
 * message", and the list is then checked for its size and for the shape of each line.
 */
package com.prirodor.sqldeveloper.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.ConnectorPlugin;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * Each registered connection type refuses its empty page (as the connect dialog shows it after
 * a reset) with its own message, read from its resources.
 */
class ConnectorChecksTest {

	@Test
	void eachConnectionTypeRefusesAMissingField() throws Exception {
		final DefaultIdeContext ideContext = TestPrograms.start();
		try {
			List messages = TestPrograms.onEdt(new Callable<List>() {
				public List call() {
					List messages = new ArrayList();
					for (Iterator it = ideContext.getConnectorFactories().iterator(); it.hasNext();) {
						ConnectorFactory factory = (ConnectorFactory) it.next();
						ConnectorPlugin plugin = factory.createConnectorPlugin(ideContext.getEnvironment());
						plugin.reset();
						String message = refusal(plugin);
						if (message == null) { // a page whose defaults pass: a field gets a wrong value
							fill((Container) plugin.getComponent());
							message = refusal(plugin);
						}
						// If a page is accepted both times, the message is null and the line reads
						// "Name: null". The lowercase n then fails the pattern below.
						messages.add(factory.getClass().getSimpleName() + ": " + message);
					}
					return messages;
				}
			});
			// One line per registered factory. The joined lines serve as the failure text.
			assertEquals(18, messages.size(), messages.toString());
			// Each line needs word characters, ": ", an uppercase first letter, no square brackets
			// anywhere, and a final period.
			for (Iterator it = messages.iterator(); it.hasNext();)
				assertTrue(((String) it.next()).matches("\\w+: [A-Z][^\\[\\]]*\\."), messages.toString());
		} finally {
			TestPrograms.stop(ideContext);
		}
	}

	/**
	 * Returns null when the page yields a configuration, otherwise the refusal message.
	 */
	private static String refusal(ConnectorPlugin plugin) {
		try {
			plugin.getConnectorConfiguration();
			return null;
		} catch (InvalidConnectorConfigurationException e) {
			return e.getMessage();
		}
	}

	/** Types "x" into the text fields of the page. */
	private static void fill(Container container) {
		// JTextField is checked before Container, since a text field is also a Container.
		// Subclasses such as JPasswordField get "x" as well.
		Component[] components = container.getComponents();
		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof JTextField)
				((JTextField) components[i]).setText("x");
			else if (components[i] instanceof Container)
				fill((Container) components[i]);
		}
	}

}
