/*
 * A plain holder for one review as the backend sends it. Its string fields and getters/setters
 * have underscored names that match the JSON keys, such as first_name and created_at.
 * ReviewAdapter reads it to fill a row. Rating and created_at stay as text, so no number or date
 * parsing happens here.
 */
package com.elvalio.store.model;

/**
 * One review of a content item, every field a String.
 */
public class ReviewModel {

    private String id;
    private String first_name;
    private String last_name;
    /**
     * A full image URL that the row's NetworkImageView loads.
     */
    private String profile_image;
    private String title;
    private String description;
    /**
     * Kept as text, e.g. 4, and shown as it is.
     */
    private String rating;
    /**
     * Backend time text in yyyy-MM-dd HH:mm:ss form, the pattern that Config.timeAgo parses.
     */
    private String created_at;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

}
