/*
 * Immutable category record. Utils fills video_child_list from the reply's videos for the home
 * list and passes an empty list for the category list, so the list is not null in either case.
 */
package com.zenletra.livetv.Model;

import java.util.ArrayList;

/**
 * A category: its id, its name and, on the home screen, its videos.
 */
public class VideoModel {
    private String id, name;
    private ArrayList<VideoChildModel> video_child_list;

    public VideoModel(String id, String name, ArrayList<VideoChildModel> video_child_list) {
        this.id = id;
        this.name = name;
        this.video_child_list = video_child_list;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<VideoChildModel> getVideo_child_list() {
        return video_child_list;
    }
}
