/*
 * Immutable holder for one info page: its three strings are set only by the constructor and then
 * read through getters; Utils builds these from the info_data reply.
 */
package com.zenletra.livetv.Model;

/**
 * A static page from the server: its id, name and description.
 */
public class InfoModel {
    private String id, name, description;

    public InfoModel(String id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
