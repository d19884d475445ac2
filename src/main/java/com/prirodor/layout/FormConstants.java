package com.prirodor.layout;

/**
 * Constants that are used by the FormLayout.
 *
 */
public interface FormConstants
{
	/**
	 * Component will be aligned according to the layout's default.
	 */
	int DEFAULT = -1;
	/**
	 * Top-bottom or left-right centered even when spanning more than 1 cell.
	 */
	int CENTER = 0;
	/**
	 * Top justify even when spanning more than 1 cell.
	 */
	int TOP = 1;
	/**
	 * Left justify even when spanning more than 1 cell.
	 */
	int LEFT = 2;
	/**
	 * Bottom justify even when spanning more than 1 cell.
	 */
	int BOTTOM = 3;
	/**
	 * Right justify even when spanning more than 1 cell.
	 */
	int RIGHT = 4;
	/**
	 * Force the component to fill the spanning area.
	 */
	int FILL = 5;

} //FormConstants
