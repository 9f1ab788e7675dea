/*
 * Serializable record for one media entry: url, title, size, and creation and update timestamps.
 * Each field is written and read through accessors without checks.
 */
package com.privoro.model;

import java.io.Serializable;

public class MediaItem implements Serializable{
    /**
     * size is a long and defaults to 0, the same value an item whose size was never set reports.
     */
    private long size;
    private String url;
    private String title;
    private long createTime;
    private long updateTime;
    
    public long getUpdateTime() {
        return updateTime;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    public String getUrl() {
        return url;
    }
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return title;
    }
    public void setSize(long size) {
        this.size = size;
    }
    public long getSize() {
        return size;
    }
    
}
