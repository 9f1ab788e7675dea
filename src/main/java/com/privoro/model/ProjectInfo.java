/*
 * Holder for a named project with status, priority, description, timestamps and a list of
 * GoodsInfo items. Accessors store and return values unchanged.
 */
package com.privoro.model;

import java.util.List;

public class ProjectInfo {
    private String name;
    private long createTime;
    private long updateTime;
    /**
     * status is an int with no meaning fixed in this class, and no values are checked.
     */
    private int status;
    private String description;
    /**
     * setItems keeps the caller's list itself, so later edits to that list show through getItems;
     * it is null until set.
     */
    private List<GoodsInfo> items;
    private int priority;
    
    
    public long getCreateTime() {
        return createTime;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setItems(List<GoodsInfo> items) {
        this.items = items;
    }
    public int getStatus() {
        return status;
    }
    public void setPriority(int priority) {
        this.priority = priority;
    }
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public String getName() {
        return name;
    }
    public String getDescription() {
        return description;
    }
    public List<GoodsInfo> getItems() {
        return items;
    }
    public long getUpdateTime() {
        return updateTime;
    }
}
