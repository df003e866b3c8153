/*
 * Statement modes; executeAll runs update and insert, while dependencies are queried in select.
 */
package com.cyvotia.app356595.script;

public enum StatementMode {

	select,update,insert
	
}
