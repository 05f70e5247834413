package re.touchwa.connectIn.model;

/**
 * Every field starts as "", so an unset field reads as empty rather than null.
 */
public class Location {

    private String locationID = "";
    private String name = "";

    public void setLocationID(String locationID) {
        this.locationID = locationID;
    }

    public void setName(String name) {
        this.name = name;
    }
}
