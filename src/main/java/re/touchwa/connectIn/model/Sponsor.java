/*
 * Plain data holder for one sponsor, with an id, name, numeric level, label, website and three
 * image strings, stored without checks or conversion.
 */
package re.touchwa.connectIn.model;

/**
 * Every String field starts as "", so getters return null only if a setter was given null.
 */
public class Sponsor {

    private String sponsorId = "";
    private String name = "";
    /**
     * Defaults to 0 until set; any int is accepted, so a negative or unknown level is not rejected
     * here.
     */
    private int level = 0;
    /**
     * Free text stored beside the level; nothing in this class ties a given label to a given
     * level.
     */
    private String label = "";
    private String website = "";
    private String photosmall = "";
    private String photobig = "";
    private String photosquare = "";

    public void setSponsorId(String sponsorId) {
        this.sponsorId = sponsorId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setPhotosmall(String photosmall) {
        this.photosmall = photosmall;
    }

    public void setPhotobig(String photobig) {
        this.photobig = photobig;
    }

    public String getPhotosquare() {
        return photosquare;
    }

    public void setPhotosquare(String photosquare) {
        this.photosquare = photosquare;
    }
}
