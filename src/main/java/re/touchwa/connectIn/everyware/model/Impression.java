package re.touchwa.connectIn.everyware.model;

/**
 * An impression the server opened for this user at the beacon; its id closes it again.
 */
public class Impression {

    private int id;
    private String userUuid;

    public Impression(int id, String userUuid) {
        this.id = id;
        this.userUuid = userUuid;
    }

    public int getId() {
        return id;
    }
}
