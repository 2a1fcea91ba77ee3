/*
 * Empty class that declares no fields, constructors or methods.
 */
package com.bellaria.ads;

public class AdHelper {
}
