/*
 * A mutable holder for one training video, filled through setters after the no-argument
 * constructor. Each field starts null and is stored as given; nothing here derives one field from
 * another, so the video id is not taken from the link.
 */
package com.evbevex.carrentalvendor.Model;

/**
 * A training video: its English and Hindi titles, its link and its YouTube video id.
 */
public class TrainingBean {
    String title;
    String hindititle;
    String link;
    String videoId;

    public TrainingBean() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHindititle() {
        return hindititle;
    }

    public void setHindititle(String hindititle) {
        this.hindititle = hindititle;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
