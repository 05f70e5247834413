/*
 * Plain holder for one news item: ID, content, publication date, featured flag, title and three
 * photo URLs, all stored as strings exactly as given.
 */
package re.touchwa.connectIn.model;

/**
 * Every field starts as "", so getters return null only if a setter was given null.
 */
public class News {

    private String newsID = "";
    private String content = "";
    /**
     * Kept as the raw string; nothing here parses or checks the date format.
     */
    private String data_pubblicazione = "";
    /**
     * featured and photosquare have setters only, so their values cannot be read back through this
     * class.
     */
    private String featured = "";
    private String title = "";
    private String photosmall = "";
    private String photobig = "";
    private String photosquare = "";

    public String getNewsID() {
        return newsID;
    }

    public void setNewsID(String newsID) {
        this.newsID = newsID;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getData_pubblicazione() {
        return data_pubblicazione;
    }

    public void setData_pubblicazione(String data_pubblicazione) {
        this.data_pubblicazione = data_pubblicazione;
    }

    public void setFeatured(String featured) {
        this.featured = featured;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhotosmall() {
        return photosmall;
    }

    public void setPhotosmall(String photosmall) {
        this.photosmall = photosmall;
    }

    public String getPhotobig() {
        return photobig;
    }

    public void setPhotobig(String photobig) {
        this.photobig = photobig;
    }

    public void setPhotosquare(String photosquare) {
        this.photosquare = photosquare;
    }
}
