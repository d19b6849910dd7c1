/*
 * Value object for one recording segment. The constructor fixes its index, type, start and end
 * times and list position, and toString prints only the index and type.
 */
package com.cydetec.decorationworkflow.ezplaybacklist.model;

import java.util.Calendar;

public class PlaybackItem {
    private int index;
    private int type;
    /**
     * The start and end times are stored exactly as passed; nothing checks that startTime comes
     * before endTime.
     */
    private long startTime;
    private long endTime;
    private Calendar calendar = null;
    private int position; //列表中的位置
    private int fileSize;

    /**
     * 构造函数
     *
     * @param index
     *            录像片段索引号
     * @param type
     *            录像类型
     * @param startTime
     *            录像开始时间
     * @param endTime
     *            录像结束时间
     */
    public PlaybackItem(int index, int type, long startTime, long endTime, int position) {
        this.index = index;
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public int getPosition() {
        return position;
    }

    public void setFileSize(int size) {
        this.fileSize = size;
    }

    @Override
    public String toString() {
        // For example, index 3 and type 1 give "[index=3, type=1]".
        return "[index=" + index + ", type=" + type + "]";
    }
}
