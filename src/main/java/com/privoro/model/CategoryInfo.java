/*
 * Plain holder for a category: code, name, description, creation and update timestamps, and a list
 * of ProjectInfo children. Each field is set and read through accessors with no checks or derived
 * values.
 */
package com.privoro.model;

import java.util.List;

public class CategoryInfo {
    private String code;
    private String name;
    private String description;
    private long createTime;
    private long updateTime;
    /**
     * setChildren keeps the caller's list reference rather than a copy, so later edits to that
     * list show through getChildren; it is null until set.
     */
    private List<ProjectInfo> children;
    public long getCreateTime() {
        return createTime;
    }
    public void setChildren(List<ProjectInfo> children) {
        this.children = children;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    public long getUpdateTime() {
        return updateTime;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    public String getName() {
        return name;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public String getDescription() {
        return description;
    }
    public List<ProjectInfo> getChildren() {
        return children;
    }
    public String getCode() {
        return code;
    }
}
