/*
 * Empty marker interface, used as the type of a DismissListener field.
 */
package com.cyvotia.app356595.util;

public interface ClickCallback {
}
