/*
 * Declares an empty public class in the desktop package, with no members.
 */
package com.bellaria.desktop;

public class DesktopEngine {
	
}
