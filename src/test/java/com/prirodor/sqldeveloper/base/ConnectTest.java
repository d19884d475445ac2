/*
 * Each test gets a fresh IDE context from TestPrograms.start and releases it in stop. Swing work
 * runs through TestPrograms.onEdt, which hands back the Callable's result. The dialog is built
 * there, its connector page is filled with a configuration, and its buttons are pressed
 * programmatically. The first test follows the chosen configuration through createAdapter to the
 * navigator and then closes it. The second relies on a background presser thread to close the
 * message the button opens. The third reads the refusal back from the disposed dialog.
 */
package com.prirodor.sqldeveloper.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterAdapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterEvent;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.ui.ConnectDialog;
import com.prirodor.sqldeveloper.base.ui.NavigatorFrame;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

import java.awt.Component;
import java.awt.Container;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JDialog;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Connecting from the connect dialog through the generic JDBC connector (H2 from the drivers
 * folder): the adapter joins the model, is selected and gets a navigator whose closing closes it;
 * the Driver Properties button shows its message; an empty URL is refused with its message.
 */
class ConnectTest {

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
	void connectsFromTheDialogAndClosesWithTheNavigator() throws Exception {
		// A sample database named connect is created, and the URL it returns is reused in every
		// expected label below.
		String url = TestPrograms.createSampleDatabase(_ideContext, "connect");
		final ConnectorConfiguration filled = TestPrograms.configuration(_ideContext, "", url);
		ConnectorConfiguration configuration = TestPrograms.onEdt(new Callable<ConnectorConfiguration>() {
			public ConnectorConfiguration call() throws Exception {
				ConnectDialog dialog = new ConnectDialog(_ideContext.getEnvironment(), _ideContext);
				dialog.getConnectorPlugin().setConnectorConfiguration(filled);
				// Pressing the default button makes the dialog build its configuration from the
				// page. The result is still readable after dispose.
				dialog.getRootPane().getDefaultButton().doClick();
				dialog.dispose();
				return dialog.getConnectorConfiguration();
			}
		});
		// For a URL u, the expected name is "u - sa".
		assertEquals(url + " - sa", configuration.getConnectorConfigurationName());

		// A final copy that the anonymous Callable can capture.
		final ConnectorConfiguration chosen = configuration;
		final Adapter adapter = TestPrograms.onEdt(new Callable<Adapter>() {
			public Adapter call() throws Exception {
				return _ideContext.createAdapter(chosen);
			}
		});
		// Creating the adapter both adds it to the adapter model and selects it.
		assertEquals(1, _ideContext.getAdapterModel().getSize());
		assertSame(adapter, _ideContext.getAdapterSelectionModel().getSelectedAdapter());
		final NavigatorFrame navigator = TestPrograms.navigator(_ideContext, adapter);
		assertNotNull(navigator);
		// The root label is the configuration name followed by " (H2)".
		assertEquals(url + " - sa (H2)", navigator.getTree().getModel().getRoot().toString());

		final AtomicBoolean closed = new AtomicBoolean();
		// The listener is registered before the close action so that adapterClosed is seen.
		// AtomicBoolean gives the anonymous class a flag it can set.
		adapter.addAdapterListener(new AdapterAdapter() {
			public void adapterClosed(AdapterEvent event) {
				closed.set(true);
			}
		});
		// onEdt returns only with the Callable's result, so the close has run by the time the
		// assertions below are checked.
		TestPrograms.onEdt(new Callable<Object>() {
			public Object call() {
				navigator.doDefaultCloseAction();
				return null;
			}
		});
		assertTrue(closed.get());
		// Closing the navigator also empties the adapter model and clears the selection.
		assertEquals(0, _ideContext.getAdapterModel().getSize());
		assertNull(_ideContext.getAdapterSelectionModel().getSelectedAdapter());
	}

	@Test
	void driverPropertiesShowItsMessage() throws Exception {
		final ConnectorConfiguration filled = TestPrograms.configuration(_ideContext, "", "jdbc:h2:mem:properties");
		// The presser is started before the click. A modal message shown from doClick would
		// otherwise keep this EDT call from returning. join then waits until the presser has
		// pressed the message's default button.
		Thread presser = TestPrograms.pressDefaultButtonWhenShown(JDialog.class);
		TestPrograms.onEdt(new Callable<Object>() {
			public Object call() throws Exception {
				ConnectDialog dialog = new ConnectDialog(_ideContext.getEnvironment(), _ideContext);
				dialog.getConnectorPlugin().setConnectorConfiguration(filled);
				// The button is looked up by its text anywhere in the connector page's component
				// tree.
				button((Container) dialog.getConnectorPlugin().getComponent(), "Driver Properties...").doClick();
				dialog.dispose();
				return null;
			}
		});
		presser.join();
	}

	/**
	 * Depth-first search that returns the first JButton with exactly this text, or null. A JButton
	 * with other text is itself a Container, so its children are searched too.
	 */
	private static JButton button(Container container, String text) {
		Component[] components = container.getComponents();
		for (int i = 0; i < components.length; i++) {
			JButton button = components[i] instanceof JButton && text.equals(((JButton) components[i]).getText())
					? (JButton) components[i] : components[i] instanceof Container ? button((Container) components[i], text) : null;
			if (button != null)
				return button;
		}
		return null;
	}

	@Test
	void emptyUrlIsRefusedWithItsMessage() throws Exception {
		// Both the first argument and the URL are empty strings.
		final ConnectorConfiguration noUrl = TestPrograms.configuration(_ideContext, "", "");
		ConnectDialog dialog = TestPrograms.onEdt(new Callable<ConnectDialog>() {
			public ConnectDialog call() throws Exception {
				ConnectDialog dialog = new ConnectDialog(_ideContext.getEnvironment(), _ideContext);
				dialog.getConnectorPlugin().setConnectorConfiguration(noUrl);
				dialog.getRootPane().getDefaultButton().doClick();
				dialog.dispose();
				// The disposed dialog is returned so that its result and message can be read off
				// the EDT.
				return dialog;
			}
		});
		// A refused page leaves no configuration, and the message shown is the missingUrl resource
		// text.
		assertNull(dialog.getConnectorConfiguration());
		assertEquals(BasicResources.getInstance().getText("BasicConnector.msg.missingUrl"), dialog.getMessage());
	}

}
