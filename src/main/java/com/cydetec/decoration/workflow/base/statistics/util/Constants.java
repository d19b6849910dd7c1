/*
 * String keys for statistics: positive and negative button item ids, plus a url extra-parameter
 * key.
 */
package com.cydetec.decoration.workflow.base.statistics.util;

public class Constants {

    public interface ItemId {
        String POSITIVE_BUTTON = "positive";
        String NEGATIVE_BUTTON = "negative";
    }

    public interface ExtraParamKey {
        String URL = "url";
    }

}
