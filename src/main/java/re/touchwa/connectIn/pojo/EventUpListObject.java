package re.touchwa.connectIn.pojo;

/**
 * Holds one list entry: the image resource to show, the section title, and the class to open when
 * the entry is touched.
 */
public class EventUpListObject {

    //resource value of the image
    int imageResource = 0;

    //section title
    String sectionTitle = "";

    //class responsable to manage the on touch event
    Class segue;

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public Class getSegue() {
        return segue;
    }

    public void setSegue(Class segue) {
        this.segue = segue;
    }
}
