/*
 * Holds one course's details as strings, with every field starting at "" so getters return null
 * only if a setter was given null. Start and end times are kept as the raw text of epoch seconds.
 * getTimeStart and getTimeEnd return that text unchanged, while getTime_start and getTime_end
 * parse it and format it as a 24-hour "HH:mm" clock time in UTC. The colour lives in colorrgb but
 * is reached through getColor and setColor, and pdf_url through getPdfUrl and setPdfUrl.
 */
package re.touchwa.connectIn.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Course {

    private String courseID = "";
    private String categories = "";
    private String description = "";
    private String course_date = "";
    private String location = "";
    private String name = "";
    private String photosmall = "";
    private String photobig = "";
    private String photosquare = "";
    private String pdf_url = "";
    private String time_end = "";
    private String time_start = "";
    private String colorrgb = "";
    private String locationname = "";
    private String favorites = "";
    private String catname = "";
    private String speakers = "";
    private String president = "";

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The parameter is called content, but it sets the description field.
     */
    public void setDescription(String content) {
        this.description = content;
    }

    public String getCourse_date() {
        return course_date;
    }

    public void setCourse_date(String course_date) {
        this.course_date = course_date;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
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

    /**
     * Reads time_end as whole seconds since the epoch, multiplies by 1000 for the milliseconds
     * Date expects, then formats hour and minute in UTC. For example, "45000" becomes 45000000 ms,
     * which is 12.5 hours past midnight, giving "12:30". The date part is dropped.
     */
    public String getTime_end() {
        String formattedDate = "";
        if (time_end != null) {
            // The default "" or any non-numeric text makes parseLong throw NumberFormatException.
            // That is caught and printed, so the method returns "" instead of failing.
            try {
                Date d = new Date(Long.parseLong(time_end) * 1000);
                // A new SimpleDateFormat is made on each call, so nothing is shared between
                // threads. The UTC zone keeps the result the same whatever the device's zone is.
                SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.ITALIAN);
                df.setTimeZone(TimeZone.getTimeZone("UTC"));
                formattedDate = df.format(d);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return formattedDate;
    }

    /**
     * Returns the unformatted epoch-seconds text, as stored by setTime_end.
     */
    public String getTimeEnd() {
        return time_end;
    }

    public void setTime_end(String time_end) {
        this.time_end = time_end;
    }

    /**
     * Works the same way as getTime_end on time_start. For example, "3600" gives 3600000 ms and
     * formats as "01:00"; empty or non-numeric text gives "".
     */
    public String getTime_start() {
        String formattedDate = "";
        if (time_start != null) {
            try {
                Date d = new Date(Long.parseLong(time_start) * 1000);
                SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.ITALIAN);
                df.setTimeZone(TimeZone.getTimeZone("UTC"));
                formattedDate = df.format(d);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return formattedDate;
    }

    public String getTimeStart() {
        return time_start;
    }

    public void setTime_start(String time_start) {
        this.time_start = time_start;
    }

    /**
     * Reads the colorrgb field. The string is returned as stored and is not parsed here.
     */
    public String getColor() {
        return colorrgb;
    }

    public void setColor(String color) {
        colorrgb = color;
    }

    public String getLocationname() {
        return locationname;
    }

    public void setLocationname(String locationname) {
        this.locationname = locationname;
    }

    public String getFavorites() {
        return favorites;
    }

    public void setFavorites(String favorites) {
        this.favorites = favorites;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public String getPdfUrl() {
        return pdf_url;
    }

    public void setPdfUrl(String pdf_url) {
        this.pdf_url = pdf_url;
    }

    public String getSpeakers() {
        return speakers;
    }

    public void setSpeakers(String speakers) {
        this.speakers = speakers;
    }

    public String getPresident() {
        return president;
    }

    public void setPresident(String president) {
        this.president = president;
    }
}
