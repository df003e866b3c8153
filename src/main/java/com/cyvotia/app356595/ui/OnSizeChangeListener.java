/*
 * Empty abstract type with no members; it defines no callbacks.
 */
package com.cyvotia.app356595.ui;

public abstract class OnSizeChangeListener {
}
