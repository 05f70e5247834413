/*
 * Holds one exhibitor's details as plain strings: name, contact details, stand, description, and
 * photo and map references, each in small, big and square variants. Every field starts at "", so a
 * getter returns null only if its setter was passed null. Values are stored and returned exactly
 * as given, with no parsing, trimming or validation.
 */
package re.touchwa.connectIn.model;

public class Exhibitor {

    /**
     * The ID is kept as a String, so callers compare it as text, not as a number.
     */
    private String exhibitorID = "";
    private String categories = "";
    private String name = "";
    private String photosmall = "";
    private String photobig = "";
    private String photosquare = "";
    private String phone = "";
    private String stand = "";
    private String email = "";
    private String description = "";
    /**
     * The three map fields mirror the three photo fields: each size is its own setter and getter,
     * and setting one leaves the others unchanged.
     */
    private String mapsmall = "";
    private String mapbig = "";
    private String mapsquare = "";

    public String getExhibitorID() {
        return exhibitorID;
    }

    public void setExhibitorID(String exhibitorID) {
        this.exhibitorID = exhibitorID;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getPhotosquare() {
        return photosquare;
    }

    public void setPhotosquare(String photosquare) {
        this.photosquare = photosquare;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStand() {
        return stand;
    }

    public void setStand(String stand) {
        this.stand = stand;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMapsmall() {
        return mapsmall;
    }

    public void setMapsmall(String mapsmall) {
        this.mapsmall = mapsmall;
    }

    public String getMapbig() {
        return mapbig;
    }

    public void setMapbig(String mapbig) {
        this.mapbig = mapbig;
    }

    public String getMapsquare() {
        return mapsquare;
    }

    public void setMapsquare(String mapsquare) {
        this.mapsquare = mapsquare;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
