/*
 * Holds a session's title, a category image number and detail text. All three are set once in the
 * constructor and only read afterwards, since the class has no setters.
 */
package re.touchwa.connectIn.model;

public class Session {

    private String title;
    private int imageCategorySession;
    private String detail;
    private int image;

    public Session(String title, int imageCategorySession, String detail) {
        super();
        this.title = title;
        this.imageCategorySession = imageCategorySession;
        this.detail = detail;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public int getImageCategorySession() {
        return imageCategorySession;
    }

    public String getDetail() {
        return detail;
    }

    public int getImage() {
        return image;
    }

}
