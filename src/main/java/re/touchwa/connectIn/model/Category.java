/*
 * Plain holder for a category's ID, name, colour and selected flag, all kept as strings with no
 * checks in the setters.
 */
package re.touchwa.connectIn.model;

/**
 * Every field starts as "", so getters return null only if a setter was given null.
 */
public class Category {

    private String categoryID = "";
    private String name = "";
    private String color = "";
    /**
     * Stored as a string rather than a boolean; no value is interpreted here.
     */
    private String selected = "";

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
