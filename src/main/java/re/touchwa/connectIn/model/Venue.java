/*
 * Plain data holder for one venue, with an id, a category, postal and contact details, coordinates
 * and three image strings, each read and written exactly as given. Every field has both a getter
 * and a setter, and no value is parsed or validated.
 */
package re.touchwa.connectIn.model;

/**
 * Every field starts as "", so getters return null only if a setter was given null.
 */
public class Venue {

    private String ID = "";
    /**
     * Free text; nothing here limits it to a set of known categories, so venues match on a
     * category only as equal strings.
     */
    private String category = "";
    private String address = "";
    private String email = "";
    /**
     * Latitude and longitude are kept as text, not numbers, so a reader must parse them itself and
     * must handle the default "" as well as malformed input.
     */
    private String latitude = "";
    private String longitude = "";
    private String name = "";
    private String phone = "";
    /**
     * The three photo fields hold whatever string was set, with no URL check.
     */
    private String photosmall = "";
    private String photobig = "";
    private String photosquare = "";

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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
}
