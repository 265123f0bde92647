/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.priderex.duanhun.ui.home;

public class HomePlaceholder {
}
