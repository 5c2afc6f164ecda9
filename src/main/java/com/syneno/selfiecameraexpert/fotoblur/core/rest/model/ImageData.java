/*
 * Plain holder for an image's id, count, name and path, set and read through accessors; the boxed
 * Long and Integer let id and count stay null until set.
 */
package com.syneno.selfiecameraexpert.fotoblur.core.rest.model;

public class ImageData {

    private Long imageId;

    private Integer count;
    private String name;
    private String path;

    public Long getImageId() {
        return imageId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Integer getCount() {
        return count;
    }

    public void setImageId(Long imageId) {
        this.imageId = imageId;
    }

    public String getName() {
        return name;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }
}
