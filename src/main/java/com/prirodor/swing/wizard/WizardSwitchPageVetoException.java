/*
 * Thrown by a page's switch notification to keep WizardPane on that page.
 */
package com.prirodor.swing.wizard;

public class WizardSwitchPageVetoException extends Exception {
}
