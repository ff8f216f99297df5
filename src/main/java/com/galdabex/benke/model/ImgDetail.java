/*
 * Holds one article, with a getter for each field and a setter for every field except del, which
 * only the full constructor or Gson can set.
 */
package com.galdabex.benke.model;

/**
 * One news article. Retrofit's Gson fills pid, name, image, description and del from the
 * server's JSON; webpid and isread belong to the local table.
 */
public class ImgDetail {
    private int pid;
    private int webpid;
    private String name;
    private String image;
    private String description;
    private int del;
    private int isread;

    /**
     * Gson can build instances through this no-argument constructor and then fill the fields by
     * reflection.
     */
    public ImgDetail() {
    }

    /**
     * Arguments follow field order, with webpid second between pid and name, so positional callers
     * must not swap the two leading ints.
     */
    public ImgDetail(int pid, int webpid, String name, String image, String description, int del, int isread) {
        this.pid = pid;
        this.webpid = webpid;
        this.name = name;
        this.image = image;
        this.description = description;
        this.del = del;
        this.isread = isread;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getWebpid() {
        return webpid;
    }

    public void setWebpid(int webpid) {
        this.webpid = webpid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDel() {
        return del;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }
}
