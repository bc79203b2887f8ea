/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalneTia.ZalneTia.home.utils;

public class ImageLoader {
}
