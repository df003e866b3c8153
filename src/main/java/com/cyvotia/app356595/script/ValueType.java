/*
 * Declared result type of a dependency; only integer and bool checks can pass.
 */
package com.cyvotia.app356595.script;

public enum ValueType {

	
	string,integer,bool;
}
