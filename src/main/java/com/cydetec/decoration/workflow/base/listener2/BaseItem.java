/*
 * Empty generic marker interface with type parameter V and no methods.
 */
package com.cydetec.decoration.workflow.base.listener2;

public interface BaseItem<V> {
}
