/*
 * Holds one watched-video record: a numeric row id plus seven strings for the video's name, URL,
 * image, id, description, code and player. The seven-argument constructor fills the strings and
 * leaves id at 0; the no-argument one leaves every field unset, to be filled through the setters.
 */
package com.zenletra.livetv.Model;

/**
 * A watched video as the history table stores it.
 */
public class History {
    /**
     * There is no getter for id: it can be set but not read back through this class.
     */
    private int id;
    private String name, videourl, image, videoid, description, videocode, playername;

    public History() {
    }

    /**
     * All seven arguments are strings, so two that are swapped still compile; the order has to
     * match the parameter list.
     */
    public History(String name, String videourl, String image, String videoid, String description,
                   String videocode, String playername) {
        this.name = name;
        this.videourl = videourl;
        this.image = image;
        this.videoid = videoid;
        this.description = description;
        this.videocode = videocode;
        this.playername = playername;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVideocode() {
        return videocode;
    }

    public void setVideocode(String videocode) {
        this.videocode = videocode;
    }

    public String getPlayername() {
        return playername;
    }

    public void setPlayername(String playername) {
        this.playername = playername;
    }
}
