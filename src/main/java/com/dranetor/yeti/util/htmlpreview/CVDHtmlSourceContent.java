/*
 * Holds one link preview's fields; title, description and image may be null when neither the page
 * nor the caller supplied them.
 */
package com.dranetor.yeti.util.htmlpreview;

/**
 * A link's preview: its url, title, description and image.
 */
public class CVDHtmlSourceContent {
    private String url;
    private String title;
    private String description;
    private String image;

    public CVDHtmlSourceContent(String url, String title, String description, String image) {
        this.url = url;
        this.title = title;
        this.description = description;
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    /**
     * Only the image can change after construction.
     */
    public void setImage(String image) {
        this.image = image;
    }
}
