/*
 * Empty class with no members, holding no state or behavior.
 */
package com.cydetec.common.browser.model;

public class ModelStub {
}
