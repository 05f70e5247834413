/*
 * Keeps app-wide values in one lazily created instance: an event id, name, address, three dates,
 * coordinates and a speaker search text. Values are set and read through plain accessors and live
 * in memory only, and nothing here saves them. getInstance is synchronized, so first calls made at
 * the same time still share one instance.
 */
package re.touchwa.connectIn.util;

import java.util.Date;

/**
 * Variabili globali
 *
 */

public class Globals {
    /**
     * Until they are set, the strings, dates and search text are null and both coordinates are 0.
     */
    private String EventID;
    private String Address;
    private String Name;
    private Date DataInizio;
    private Date DataFine;
    private Date SessionDate;
    /**
     * Floats keep about seven significant digits, so a value like 12.3456789 is stored as roughly
     * 12.345679.
     */
    private float longitude, latitude;
    private CharSequence speakerSearch;
    private static Globals instance;

    // Costruttore è privato (Singleton)
    private Globals() {
    }

    public void setEventID(String value) {
        EventID = value;
    }

    public String getEventID() {
        return EventID;
    }

    /**
     * Returns EventID, the same value as getEventID, since no separate data field exists.
     */
    public String getData() {
        return EventID;
    }

    public String getName() {
        return Name;
    }
    public void setName(String value) {
        Name = value;
    }

    public String getAddress() {
        return Address;
    }
    public void setAddress(String value) {
        Address = value;
    }

    public void setDataInizio(Date data_inizio) {
        this.DataInizio = data_inizio;
    }

    public Date getDataInizio() {
        return DataInizio;
    }

    public void setDataFine(Date data_fine) {
        this.DataFine = data_fine;
    }

    public Date getDataFine() {
        return DataFine;
    }

    public void setSessionDate(Date sessionDate) {
        this.SessionDate = sessionDate;
    }

    public Date getSessionDate() {
        return SessionDate;
    }


    public float getLongitude() {
        return longitude;
    }
    public void setLongitude(float longit) {
        longitude = longit;
    }


    public float getLatitude() {
        return latitude;
    }
    public void setLatitude(float latit) {
        latitude = latit;
    }



    public void setSpeakerSearch(CharSequence speakerSearch) {
        this.speakerSearch = speakerSearch;
    }

    public CharSequence getSpeakerSearch() {
        return speakerSearch;
    }



    /**
     * The lock covers the null check and the creation together, so no caller can see a second
     * instance.
     */
    public static synchronized Globals getInstance(){
        if(instance==null){
            instance=new Globals();
        }
        return instance;
    }
}
