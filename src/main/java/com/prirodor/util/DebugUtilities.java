/*
 * Static helpers that write diagnostic text to standard output: a focus listener that logs each
 * focus gain and loss with the source's class and bounds, a reflective dump of a class's
 * superclass, interfaces, nested classes, fields and methods, and two views of the AWT component
 * hierarchy. One listener instance is created lazily and shared by every component it is attached
 * to, so removal works only through that same instance. The tree printers recurse upward through
 * parent links or downward through child lists, and indent each line by one space per level.
 */
package com.prirodor.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Collection of public static functions for debugging.
 */
public class DebugUtilities {

  // VARIABLES
  
  // focus listener
  private static DebugFocusListener _debugFocusListener = null;
  
  // CONSTRUCTORS
  
  private DebugUtilities() {
  }
  
  // METHODS
  
  /**
   * Adds a single instance of {@link DebugFocusListener} to the specified component.
   * 
   * @param comp  component to which the listener should be added
   * 
   * @see {@link #removeFocusListener}
   */
  public static void addFocusListener(Component comp) {
    // The listener is created on the first call and then reused for every component, so all
    // registrations share one object and removeFocusListener can detach it by identity.
    if(_debugFocusListener==null)
      _debugFocusListener = new DebugFocusListener();
    // A null comp throws NullPointerException here, after the shared listener may already have
    // been created.
    comp.addFocusListener(_debugFocusListener);
  }
  
  /**
   * Removes a {@link DebugFocusListener} from the specified component.
   * 
   * @param comp  component from which the listener should be removed
   */
  public static void removeFocusListener(Component comp) {
    // Before the first add call there is no listener, so the call does nothing, even for a null
    // comp.
    if(_debugFocusListener!=null)
      comp.removeFocusListener(_debugFocusListener);
  }
  
  /**
   * Private debugging class which receives notifications for focus changes and prints details to the standard output.
   * 
   * @see {@link DebugUtilities#addFocusListener}
   */
  private static class DebugFocusListener extends FocusAdapter {
    /**
     * Return textual information about the specified focus source.
     * Information may include bounds info for a component.
     * 
     * @return String containing information about the source component
     */
    private String getSourceInfo(Object source) {
      // Produces "unknown" for a null source, otherwise the class name, followed by " bounds=" and
      // the Rectangle text when the source is a Component; for example a JButton at 10,20 sized
      // 80x25 gives "javax.swing.JButton bounds=java.awt.Rectangle[x=10,y=20,width=80,height=25]".
      StringBuffer buf = new StringBuffer();
      if(source==null)
        buf.append("unknown");
      else {
        // add class name
        buf.append(source.getClass().getName());
        if(source instanceof Component) {
          Component comp = (Component)source;
          buf.append(" bounds=").append(comp.getBounds());
        }
      }
      return buf.toString();
    }
    public void focusGained(FocusEvent e) {
      // Only gain and loss are overridden, and each prints one line naming the component the event
      // came from.
      System.out.println("focusGained "+getSourceInfo(e.getSource()));
    }
    public void focusLost(FocusEvent e) {
      System.out.println("focusLost "+getSourceInfo(e.getSource()));
    }
  }
  
  /**
   * Prints information about the specified class (based on the string passed in).
   * A class will be instantiated if possible and information about it printed to System.out.
   * 
   * @param  pClass  fully qualified name of the class for which to retrieve information
   */
  public static void printClassInfo(String pClass) {
    try {
      // Class.newInstance needs an accessible no-argument constructor; when it is missing, or the
      // class is abstract or an interface, the matching stack trace is printed and nothing about
      // the class is shown, while exceptions thrown by the constructor itself are not among the
      // three caught types and propagate.
      Class c = Class.forName(pClass);
      Object i = c.newInstance();
      printClassInfo(i);
    }
    catch(ClassNotFoundException x) {
      x.printStackTrace();
    }
    catch(InstantiationException x) {
      x.printStackTrace();
    }
    catch(IllegalAccessException x) {
      x.printStackTrace();
    }
  }
  
  /**
   * Prints information about the class of the specified object.
   * The method uses reflection to list details about the object's class.
   * The method prints the information to System.out.
   * 
   * @param  o   object for which to print information
   */
  public static void printClassInfo(Object o) {
    // Only the object's runtime class matters; a null o throws NullPointerException, and the
    // superclass line is skipped only for java.lang.Object, whose superclass is null.
    System.out.println("class "+o.getClass().toString());
    Class zSuperclass = o.getClass().getSuperclass();
    if(zSuperclass!=null)
      System.out.println("  superclass\n    "+zSuperclass.toString());
    // Interfaces, nested classes, fields and methods are only those declared directly by this
    // class, not inherited ones, and each section header is printed only when its array is
    // non-empty.
    Class[] zInterfaces = o.getClass().getInterfaces();
    if(zInterfaces!=null&&zInterfaces.length>0) {
      System.out.println("  implemented interfaces");
      for(int i=0; i<zInterfaces.length; i++) {
        System.out.println("    "+zInterfaces[i].toString());
      }
    }
    Class[] zInnerClasses = o.getClass().getDeclaredClasses();
    if(zInnerClasses!=null&&zInnerClasses.length>0) {
      System.out.println("  inner classes");
      for(int i=0; i<zInnerClasses.length; i++) {
        System.out.println("    "+zInnerClasses[i].toString());
      }
    }
    Field[] zFields = o.getClass().getDeclaredFields();
    if(zFields!=null&&zFields.length>0) {
      System.out.println("  declared fields");
      for(int i=0; i<zFields.length; i++) {
        System.out.println("    "+zFields[i].toString());
      }
    }
    Method[] zMethods = o.getClass().getDeclaredMethods();
    if(zMethods!=null&&zMethods.length>0) {
      System.out.println("  declared methods");
      for(int i=0; i<zMethods.length; i++) {
        System.out.println("    "+zMethods[i].toString());
      }
    }
  }
  
  /**
   * Prints a branch of the component tree, starting with the root and ending with the
   * specified component.
   * 
   * @param  comp  component to which a branch is to be printed
   * 
   * @see {@link printComponentTreeBranchRec}
   * @see {@link printChildComponentTree}
   */
  public static void printComponentTreeBranch(Component comp) {
    // The depth returned by the recursive helper is not needed by callers and is discarded.
    printComponentTreeBranchRec(comp);
  }

  /**
   * Private method used by {@link printComponentTreeBranch} to print a branch of the
   * component tree.
   * 
   * @param  comp  component to which a branch is to be printed
   * 
   * @return return the depth of the current component in the tree
   */
  private static int printComponentTreeBranchRec(Component comp) {
    if(comp==null)
      return 0;
    // Recursing on the parent before printing makes the root line come out first, and the returned
    // count of printed ancestors becomes the indent for the next line down; for a button inside a
    // panel inside a frame, the frame prints with no indent, the panel with one space and the
    // button with two.
    int nDepth = printComponentTreeBranchRec(comp.getParent());
    for(int i=0; i<nDepth; i++)
      System.out.print(' ');
    System.out.println(comp);
    return nDepth+1;
  }

  /**
   * Prints a branch of the component tree, starting with the specified component
   * and ending with all of its descendents.
   * 
   * @param  comp  start of the component tree
   * 
   * @see {@link printComponentTreeBranch}
   * @see {@link printChildComponentTreeRec}
   */
  public static void printChildComponentTree(Component comp) {
    // -1 is the sentinel for an unlimited depth.
    printChildComponentTree(comp,-1);
  }

  /**
   * Prints a branch of the component tree, starting with the specified component
   * and ending with all of its descendents.
   * 
   * @param  comp  start of the component tree
   * 
   * @param  nMaxDepth  number of levels to print, or -1 for no limit
   * 
   * @see {@link printComponentTreeBranch}
   * @see {@link printChildComponentTreeRec}
   */
  public static void printChildComponentTree(Component comp,int nMaxDepth) {
    printChildComponentTreeRec(comp,nMaxDepth,0);
  }

  /**
   * Private method used by {@link printChildComponentTree} to print a
   * component and all of its descendents.
   * 
   * @param  comp  start of the component tree
   */
  private static void printChildComponentTreeRec(Component comp,int nMaxDepth,int nDepth) {
    if(comp==null)
      return;
    // Depth 0 is the starting component, so nMaxDepth 0 prints just that component and 1 adds its
    // direct children; any negative limit other than -1 prints nothing, because depth 0 already
    // exceeds it.
    if(nMaxDepth!=-1 && nDepth>nMaxDepth)
      return;
    // print one line for the current component
    for(int i=0; i<nDepth; i++)
      System.out.print(' ');
    // Unlike the branch printer, which prints each component's toString, this prints only the
    // class and bounds.
    System.out.println(comp.getClass().toString()+" bounds="+comp.getBounds());
    // print lines for all children of the current component
    if(comp instanceof Container) {
      // Children are visited in container index order, each one level deeper, so the output is a
      // depth-first preorder listing.
      int nComponents = ((Container)comp).getComponentCount();
      for(int i=0; i<nComponents; i++)
        printChildComponentTreeRec(((Container)comp).getComponent(i),nMaxDepth,nDepth+1);
    }
  }

}
