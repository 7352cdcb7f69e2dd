package com.obvevo.new_r_rajkumar;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
	/**
	 * Holds permission names as string constants for use in code.
	 */
	public static final class permission {
		public static final String C2D_MESSAGE = "com.obvevo.biscoot.permission.C2D_MESSAGE";
	}
}
