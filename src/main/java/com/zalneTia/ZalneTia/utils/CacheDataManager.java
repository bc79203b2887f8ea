/*
 * Declares an empty class with no fields or methods.
 */
package com.zalneTia.ZalneTia.utils;

public class CacheDataManager {

}
