/*
 * An empty Serializable type with no fields or methods, so its instances carry no data.
 */
package com.cydetec.decorationworkflow.commons.bean;

import java.io.Serializable;

public class NullBodyBean implements Serializable {



}
