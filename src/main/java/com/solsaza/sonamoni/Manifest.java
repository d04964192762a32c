/*
 * Holds this package's C2D_MESSAGE permission name as a constant.
 */
package com.solsaza.sonamoni;

public final class Manifest
{
	public static final class permission
	{
		public static final String C2D_MESSAGE = "com.solsaza.sonamoni.permission.C2D_MESSAGE";
	}
}
