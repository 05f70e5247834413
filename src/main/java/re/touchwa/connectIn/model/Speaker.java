/*
 * Plain data holder for one speaker, with an id, name parts, title, bio, contact and
 * social-profile strings, and several image and banner strings, each kept exactly as its setter
 * was given it. Nothing here parses, trims or checks a value, so the callers that fill and read it
 * decide every format.
 */
package re.touchwa.connectIn.model;

/**
 * Every field starts as "", so getters return null only if a setter was given null.
 */
public class Speaker {

    /**
     * The id is kept as text, so two ids match only as equal strings; for example, "07" and "7"
     * are different here.
     */
    private String speakerID = "";
    private String name = "";
    private String surname = "";
    private String title = "";
    private String bio = "";
    /**
     * A single string; any structure inside it, such as several contacts, is left to whoever reads
     * it.
     */
    private String contacts = "";
    private String linkedin = "";
    private String twitter = "";
    /**
     * The image and banner fields take any string; no URL or path form is checked, and the default
     * stays "" until a setter runs.
     */
    private String photosmall = "";
    private String photobig = "";
    private String photosquare = "";
    private String bannerbig = "";
    private String banneriphone = "";

    public String getSpeakerID() {
        return speakerID;
    }

    public void setSpeakerID(String speakerID) {
        this.speakerID = speakerID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getLinkedin() {
        return linkedin;
    }

    public void setLinkedin(String linkedin) {
        this.linkedin = linkedin;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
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

    public void setBannerbig(String bannerbig) {
        this.bannerbig = bannerbig;
    }

    public void setBanneriphone(String banneriphone) {
        this.banneriphone = banneriphone;
    }
}
