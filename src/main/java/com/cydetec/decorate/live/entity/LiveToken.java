/*
 * An empty class with no fields or methods.
 */
package com.cydetec.decorate.live.entity;

public class LiveToken {
}
