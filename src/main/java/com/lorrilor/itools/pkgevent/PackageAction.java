/*
 * Kinds of package change that a PackageEvent carries: Add, Remove or Replace.
 */
package com.lorrilor.itools.pkgevent;

public enum PackageAction {
	Add, Remove, Replace
}
