/*
 * Declares an empty class with no fields or methods.
 */
package com.zalneTia.ZalneTia.home.child.util;

public class ShareUtils {
}
