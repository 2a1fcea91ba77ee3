/*
 * Integer message codes; AM_ARMSERVICE and AM_COUPLED_ON share the value 0.
 */
package com.bellaria;

public class ActivityMessage {
	public final static int AM_ARMSERVICE = 0; 
	public final static int AM_COUPLED_ON = 0; 
	public final static int AM_COUPLED_OFF = 1; 
	public final static int AM_MESSAGE = 1000; 
}
