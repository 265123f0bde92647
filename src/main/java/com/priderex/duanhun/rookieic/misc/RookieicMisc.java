/*
 * Declares an empty class with no fields or methods.
 */
package com.priderex.duanhun.rookieic.misc;

public class RookieicMisc {
}
