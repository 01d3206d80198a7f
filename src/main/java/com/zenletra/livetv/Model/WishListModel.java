/*
 * Adds nothing to History but a second name for the video-code accessors. getVideo_code and
 * setVideo_code read and write the same field as getVideocode and setVideocode, so either name
 * sees the value the other one wrote.
 */
package com.zenletra.livetv.Model;

/**
 * A saved video as the wish-list table stores it: the same fields as History, its video code
 * under the name Video_code.
 */
public class WishListModel extends History {

    public WishListModel() {
    }

    public WishListModel(String name, String videourl, String image, String videoid, String description,
                         String video_code, String playername) {
        super(name, videourl, image, videoid, description, video_code, playername);
    }

    public String getVideo_code() {
        return getVideocode();
    }

    public void setVideo_code(String video_code) {
        setVideocode(video_code);
    }
}
