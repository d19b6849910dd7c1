/*
 * A plain Serializable record of one photo tag, so it can travel in an Intent extra or a Bundle.
 * Position is kept twice: as image coordinates (pic_x/pic_y) and as four container margins.
 */
package com.cydetec.decoration.workflow.base.bean;

import java.io.Serializable;

/**
 * One tag placed on a photo: its text, room, which side the label points to, its position on
 * the image (pic_x/pic_y) and its margins inside the image container.
 */
public class TagInfo implements Serializable {
    public long bid;
    public String bname;
    /**
     * A new tag points its label left until someone sets Right.
     */
    public Direction direct = Direction.Left;
    public String room;
    public double pic_x;
    public double pic_y;
    public int leftMargin;
    public int topMargin;
    public int rightMargin;
    public int bottomMargin;

    public TagInfo() {
    }

    public enum Direction {
        Left, Right
    }
}
