package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's UMWeb (a sharing service, not served here): the link shared,
 * with its title and description. The thumbnail is not sent, since the share is plain text.
 */
public class UMWeb {
    private final String url;
    private String title;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
