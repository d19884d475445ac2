/*
 * Switches the Swing look and feel and keeps chosen component trees in step with it. Look and feel
 * instances can be registered by class name. Switching by name reuses a registered instance, whose
 * class loader is then published for UI class lookup. Switching to Metal first picks the Ocean
 * theme, or DefaultMetalTheme when Ocean is unavailable. A single UIManager property listener
 * refreshes every registered component when the look and feel changes, except during a switch made
 * with silent set.
 */
package com.prirodor.swing;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

/**
 * Utilities for installing a new look and feel.
 */
public class UIManagerUtilities
{
	/**
	 * Filled by installLookAndFeel and keyed by the LookAndFeel's class name;
	 * setLookAndFeel(String) reuses an instance found here, and getLookAndFeelClassLoader reads
	 * its loader from here.
	 */
	private static Map                     _lookAndFeels = new HashMap();
	/**
	 * Used as a weak set whose values are always null, so a component no longer referenced
	 * elsewhere can be collected without removeUpdateComponentTreeUI; null whenever no component
	 * is registered.
	 */
	private static WeakHashMap             _updateComponentTreeUIComponents = null;
	private static PropertyChangeListener  _lafChangeListener = null;
	/**
	 * True only while a setLookAndFeel call with silent set is running; the listener checks it
	 * because UIManager fires the change event from inside UIManager.setLookAndFeel, and the
	 * finally blocks reset it even when the switch throws.
	 */
	private static boolean                 _silent = false;

	private UIManagerUtilities()
	{
	}

	public static void addUpdateComponentTreeUI(Component c)
	{
		if(_updateComponentTreeUIComponents == null)
		{
			_updateComponentTreeUIComponents = new WeakHashMap();
		}
		if(_lafChangeListener == null)
		{
			_lafChangeListener = new LookAndFeelChangeListener();
			// The listener is registered once, with the first component, and removed again when
			// the last component is removed.
			UIManager.addPropertyChangeListener(_lafChangeListener);
		}
		_updateComponentTreeUIComponents.put(c, null);
	}

	public synchronized static void setLookAndFeel(String lafClassName, boolean silent)
	throws  ClassNotFoundException,
					InstantiationException,
					IllegalAccessException,
					UnsupportedLookAndFeelException
	{
		LookAndFeel laf = (LookAndFeel)_lookAndFeels.get(lafClassName);
		if(laf != null)
		{
			setLookAndFeel(laf, silent);
		}
		else
		{
			_silent = silent;
			try
			{
				if(MetalLookAndFeel.class.getName().equals(lafClassName))
				{
					updateMetalTheme();
				}
				
				// A name not in the registry is loaded without a custom loader, so any loader left
				// by an earlier registered look and feel is cleared first.
				UIManager.put( "ClassLoader", null );
				
				UIManager.setLookAndFeel(lafClassName);
			}
			finally
			{
				_silent = false;
			}
		}
	}

	public synchronized static void setLookAndFeel(LookAndFeel laf, boolean silent)
	throws  ClassNotFoundException,
					InstantiationException,
					IllegalAccessException,
					UnsupportedLookAndFeelException
	{
		_silent = silent;
		try
		{
			if(MetalLookAndFeel.class.getName().equals(laf.getClass().getName()))
			{
				updateMetalTheme();
			}

			// Publishes the registered instance's class loader under "ClassLoader", the key
			// UIDefaults reads to load UI delegate classes; it is null when this class name is not
			// registered.
			UIManager.put( "ClassLoader", getLookAndFeelClassLoader(laf.getClass().getName()) );

			UIManager.setLookAndFeel(laf);
		}
		finally
		{
			_silent = false;
		}
	}

	private static void updateMetalTheme()
	{
		MetalTheme metalTheme = null;
		try
		{
			// Ocean is loaded by name through the context class loader, and any Throwable falls
			// back to DefaultMetalTheme; both callers run this before UIManager.setLookAndFeel, so
			// the new Metal defaults use the chosen theme.
			metalTheme = (MetalTheme) Class.forName("javax.swing.plaf.metal.OceanTheme",true,
						Thread.currentThread().getContextClassLoader()).newInstance();
		}
		catch(Throwable t)
		{
			metalTheme = new DefaultMetalTheme();
		}

		MetalLookAndFeel.setCurrentTheme(metalTheme);
	}

	public static void removeUpdateComponentTreeUI(Component c)
	{
		if(_updateComponentTreeUIComponents != null)
		{
			_updateComponentTreeUIComponents.remove(c);
			if(_updateComponentTreeUIComponents.isEmpty())
			{
				_updateComponentTreeUIComponents = null;
				if(_lafChangeListener != null)
				{
					UIManager.removePropertyChangeListener(_lafChangeListener);
					_lafChangeListener = null;
				}
			}
		}
	}

	private static ClassLoader getLookAndFeelClassLoader(String name)
	{
		LookAndFeel laf = (LookAndFeel)_lookAndFeels.get(name);
		return laf != null ? laf.getClass().getClassLoader() : null;
	}

	public static void installLookAndFeel(LookAndFeel lookAndFeel)
	{
		_lookAndFeels.put(lookAndFeel.getClass().getName(), lookAndFeel);
		UIManager.LookAndFeelInfo newInstalledLAF = new UIManager.LookAndFeelInfo(lookAndFeel.getName(), lookAndFeel.getClass().getName());
		UIManager.LookAndFeelInfo[] lafs = UIManager.getInstalledLookAndFeels();
		// Replaces an entry with the same class name in place and keeps the list order; e.g.
		// installed [A, B] plus a new B instance gives [A, new B], and the method returns. Without
		// a match the new info is appended.
		for(int i = 0; i < lafs.length; i++)
		{
			if(newInstalledLAF.getClassName().equals(lafs[i].getClassName()))
			{
				UIManager.LookAndFeelInfo[] newLafs = new UIManager.LookAndFeelInfo[lafs.length];
				System.arraycopy(lafs, 0, newLafs, 0, lafs.length);
				newLafs[i] = newInstalledLAF;
				UIManager.setInstalledLookAndFeels(newLafs);
				return;
			}
		}

		UIManager.installLookAndFeel(newInstalledLAF);
	}

	private static class LookAndFeelChangeListener implements PropertyChangeListener
	{
		public void propertyChange(PropertyChangeEvent evt)
		{
			if(!_silent && evt.getPropertyName().equals("lookAndFeel"))
			{
				Component c;
				for(Iterator i = _updateComponentTreeUIComponents.keySet().iterator(); i.hasNext(); )
				{
					c = (Component)i.next();
					SwingUtilities.updateComponentTreeUI(c);
					// invalidate and validate rerun layout, because the new delegates can report
					// other preferred sizes; repaint then shows the new look.
					c.invalidate();
					c.validate();
					c.repaint();
				}
			}
		}
	}
}
