/*
 * Pairs an ActionEvent with an empty key and event code 4, both fixed when the object is built.
 */
package com.cydetec.decoration.workflow.base.statistics.digstatistics.model;

public class DigBaseEvent {
    private final String key;
    public static final String pid = "lianjiaapp";

    private final int evt;
    private ActionEvent action;

    public DigBaseEvent(ActionEvent actionEvent) {
        this.key = "";
        this.evt = 4;
        this.action = actionEvent;
    }

}
