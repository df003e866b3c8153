/*
 * Empty base type that makes its subclasses MapPersistable without adding any behavior.
 */
package com.cyvotia.app356595.cache.store;

abstract public class AbstractPersistable implements MapPersistable
{
}
