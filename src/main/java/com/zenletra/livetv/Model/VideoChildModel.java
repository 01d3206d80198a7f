/*
 * Built by Utils from each video object in a reply. All fields are set once in the constructor and
 * only read after that.
 */
package com.zenletra.livetv.Model;

/**
 * One video as the server lists it.
 */
public class VideoChildModel {
    /**
     * A boxed Integer parsed from the reply's id string; when that string is not a number, Utils
     * treats the whole reply as a server error and builds no list.
     */
    private Integer id;
    private String name, videourl, str_image, description, video_code, player_name;

    public VideoChildModel(Integer id, String name, String videourl, String str_image, String description,
                           String video_code, String player_name) {
        this.id = id;
        this.name = name;
        this.videourl = videourl;
        this.str_image = str_image;
        this.description = description;
        this.video_code = video_code;
        this.player_name = player_name;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getVideourl() {
        return videourl;
    }

    public String getStr_image() {
        return str_image;
    }

    public String getDescription() {
        return description;
    }

    public String getVideo_code() {
        return video_code;
    }

    public String getPlayer_name() {
        return player_name;
    }
}
