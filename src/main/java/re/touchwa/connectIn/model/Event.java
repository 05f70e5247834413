/*
 * Holds one event's details, filled in through setters. Unlike Course and Exhibitor, no field has
 * an initializer, so String fields read null and numeric fields read 0 until they are set. Nothing
 * here parses or checks values: dates, timestamps, photo references and text are stored and
 * returned exactly as given. Coordinates are kept as float and the company identifier as long.
 */
package re.touchwa.connectIn.model;

public class Event {

    /**
     * A long; it defaults to 0 when never set.
     */
    private long company_uuid;
    private String content;
    /**
     * data_fine and data_inizio are plain strings. Their format is whatever the caller supplies,
     * and no code here reads them as dates.
     */
    private String data_fine;
    private String data_inizio;
    private String eventID;
    private String introduction;
    /**
     * A float holds about seven significant decimal digits, so a coordinate such as 45.1234567 may
     * come back with its last digit changed.
     */
    private float latitude;
    private String location;
    private float longitude;
    private String managers;
    private String name;
    private String organisation;
    private String photosmall;
    private String photobig;
    private String scientific;
    private String photosquare;
    private String credits;
    private String updated_at;
    private String twitter_hash;

    public long getCompany_uuid() {
        return company_uuid;
    }

    public void setCompany_uuid(long company_uuid) {
        this.company_uuid = company_uuid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getData_fine() {
        return data_fine;
    }

    public void setData_fine(String data_fine) {
        this.data_fine = data_fine;
    }

    public String getData_inizio() {
        return data_inizio;
    }

    public void setData_inizio(String data_inizio) {
        this.data_inizio = data_inizio;
    }

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public String getManagers() {
        return managers;
    }

    public void setManagers(String managers) {
        this.managers = managers;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrganisation() {
        return organisation;
    }

    public void setOrganisation(String organisation) {
        this.organisation = organisation;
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

    public String getScientific() {
        return scientific;
    }

    public void setScientific(String scientific) {
        this.scientific = scientific;
    }

    public String getPhotosquare() {
        return photosquare;
    }

    /**
     * Spelled setPhotoSquare with a capital S, while the getter is getPhotosquare.
     */
    public void setPhotoSquare(String photosquare) {
        this.photosquare = photosquare;
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    /**
     * Stored as given; no timestamp parsing or formatting happens here.
     */
    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getTwitter_hash() {
        return twitter_hash;
    }

    public void setTwitter_hash(String twitter_hash) {
        this.twitter_hash = twitter_hash;
    }

}
