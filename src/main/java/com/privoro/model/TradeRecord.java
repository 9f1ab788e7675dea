/*
 * Serializable record with a start and end time, a rank, a count, a title and a description. It is
 * the element type of GoodsInfo's skus list.
 */
package com.privoro.model;

import java.io.Serializable;

public class TradeRecord implements Serializable{
    /**
     * Nothing checks that startTime is at or before endTime; both default to 0.
     */
    private long startTime;
    private long endTime;
    /**
     * rank and count are unchecked ints, so negative values are kept as given.
     */
    private int rank;
    private int count;
    private String title;
    private String description;


    public long getEndTime() {
        return endTime;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getRank() {
        return rank;
    }
}
