/*
 * Comparisons a dependency may name; ScriptRunner allows each only for certain value types.
 */
package com.cyvotia.app356595.script;

public enum ConditionType {
	equal,greaterthan,greaterthanequal,lessthanequal,lessthan,notequal,exists,column_exists
}
