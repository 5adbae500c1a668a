/*
 * A mutable bean with no logic that holds one snack category's display data: title, type key,
 * detail and description texts and an image resource.
 */
package com.lanralio.dhsnack.Model;

public final class SnackType {
    private String title;
    private String type;
    private String detail;
    private String description;
    /**
     * Drawable resource id; 0 until setImageRes is called.
     */
    private int imageRes;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }
}
