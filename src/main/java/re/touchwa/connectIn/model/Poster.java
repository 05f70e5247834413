/*
 * Plain holder for a poster entry: ID, number, title, speakers, authors, city and document, all
 * stored as given with no checks.
 */
package re.touchwa.connectIn.model;

/**
 * Every field starts as "", so getters return null only if a setter was given null.
 */
public class Poster {

    private String posterID = "";
    /**
     * Kept as text, so a value such as "10" is never converted to a number here.
     */
    private String number = "";
    private String title = "";
    /**
     * speakers and authors are each a single string, not a list.
     */
    private String speakers = "";
    private String authors = "";
    private String city = "";
    private String document = "";

    public String getPosterID() {
        return posterID;
    }

    public void setPosterID(String posterID) {
        this.posterID = posterID;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSpeakers() {
        return speakers;
    }

    public void setSpeakers(String speakers) {
        this.speakers = speakers;
    }

    public String getAuthors() {
        return authors;
    }

    public void setAuthors(String authors) {
        this.authors = authors;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }
}
