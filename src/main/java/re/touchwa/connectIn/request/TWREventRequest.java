package re.touchwa.connectIn.request;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.datasource.CategoriesDataSource;
import re.touchwa.connectIn.datasource.CoursesDataSource;
import re.touchwa.connectIn.datasource.EventsDataSource;
import re.touchwa.connectIn.datasource.ExhibitorsDataSource;
import re.touchwa.connectIn.datasource.LocationsDataSource;
import re.touchwa.connectIn.datasource.PollsDataSource;
import re.touchwa.connectIn.datasource.PostersDataSource;
import re.touchwa.connectIn.datasource.SpeakersDataSource;
import re.touchwa.connectIn.datasource.SponsorDataSource;
import re.touchwa.connectIn.datasource.VenuesDataSource;
import re.touchwa.connectIn.model.Category;
import re.touchwa.connectIn.model.Event;
import re.touchwa.connectIn.util.Globals;
import re.touchwa.connectIn.util.Router;
import re.touchwa.connectIn.util.SessionManager;

/**
 * Gestire richieste per l evento
 */
public class TWREventRequest {

    /*
        Variabili globali
     */
    private static TWREventRequest mInstance;
    /**
     * Static, so only the context passed to the first getInstance call is kept; every later
     * resource lookup, request and data source in this class uses that one context.
     */
    private static Context mContext;

    // Data source Eventi
    private static EventsDataSource dataSource;

    /**
     * Costruttore
     */
    private TWREventRequest(Context context) {
        // Reached only from getInstance, so the static context is assigned once, when the
        // singleton is first built.
        mContext = context;
    }

    /**
     * Ritorna un istanza della classe
     */
    public static TWREventRequest getInstance(Context context) {
        // Lazy singleton: the context argument matters only on the first call, and later calls
        // return the existing instance and ignore whatever context they pass.
        if (mInstance == null) {
            mInstance = new TWREventRequest(context);
            // The events data source is created once with the instance and reused across calls; it
            // is not held open, but opened and closed around each getEvent call.
            dataSource = new EventsDataSource(context);
        }
        return mInstance;
    }


    /******
     Backend
     ******/

    /**
     * Ricevere un evento dal data source
     */
    public Event getEvent() {
        // Opens the events data source for the lookup below and for the event-row writes in
        // parseData or parseUpdatedData; it is closed before returning, on every path.
        openDb();
        // Looks up the event whose id comes from the eventId string resource; the same resource is
        // used as the id in both request URLs, so the stored row and the server request refer to
        // one event.
        Event event = dataSource.getEvent(mContext.getResources().getString(R.string.eventId));
        // A returned Event whose id is null is treated as nothing stored yet, which selects a full
        // download; any stored id selects the incremental update instead.
        if (event.getEventID() == null) {
            // loadEvent can return null (timeout, network error, missing "event" key, bad field),
            // and that null is what getEvent then returns.
            event = loadEvent();
        } else {
            // updateEvent returns the same stored object it was given, so the values returned here
            // are those read before the update was applied.
            event = updateEvent(event);
        }
        closeDb();

        // Either a freshly parsed Event, a blank Event when parseData found the stored row already
        // current, the pre-update stored Event, or null after a failed first download.
        return event;
    }

    /**
     * Caricare l'evento dal server
     */
    private Event loadEvent() {
        // Costruire url per l'evento
        String url = Router.getInstance(mContext).getPathForKey("getEvent",
                new String[]{
                        mContext.getResources().getString(R.string.eventServer),
                        mContext.getResources().getString(R.string.eventType),
                        mContext.getResources().getString(R.string.eventVersion),
                        mContext.getResources().getString(R.string.getEventInfo),
                        mContext.getResources().getString(R.string.eventId),
                        mContext.getResources().getString(R.string.withLang)
                });


        // The future is handed to the request builder so the response can be awaited synchronously
        // below instead of through a callback.
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest request = SessionManager.newGETRequest("Event", url, future);
        // The request is queued under the tag "Event"; the blocking get below waits for this
        // queued request to finish.
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, "Event");

        try {
            // get blocks the calling thread for up to 30 seconds; Volley delivers responses on the
            // main thread by default, so this call has to run off the main thread for the response
            // to arrive before the timeout.
            JSONObject object = future.get(30, TimeUnit.SECONDS);
            // Analizza la risposta JSON
            try {

                // The response must hold an "event" object; if it does not, getJSONObject throws,
                // the inner catch prints the trace and the method falls through to return null.
                JSONObject jsonEvent = object.getJSONObject("event");
                // analizza i dati JSon
                return parseData(jsonEvent);

            } catch (Exception e) {
                // This also catches the NumberFormatException that Float.valueOf in parseData can
                // raise on a non-numeric latitude or longitude, since that is not a JSONException.
                e.printStackTrace();
            }
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            // non gestito
        }

        // Reached after any timeout, interruption, Volley error or parse failure; nothing is
        // retried here.
        return null;
    }

    /*******
     * Aggiornamento dell'evento
     */
    private Event updateEvent(Event event) {
        // Globals is filled from the stored row before the network call, so the app has event
        // details even when the update request below fails or times out.
        Globals g = Globals.getInstance();
        g.setEventID(event.getEventID());
        g.setName(event.getName());
        g.setAddress(event.getLocation());

        // Latitude and longitude are copied as the stored floats; no conversion happens on this
        // path.
        g.setLatitude(event.getLatitude());
        g.setLongitude(event.getLongitude());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy", mContext.getResources().getConfiguration().locale);

        try {
            // Stored dates are Unix times in seconds kept as text; times 1000 gives milliseconds,
            // e.g. "1500000000" becomes 1500000000000 ms. A null or non-numeric value makes
            // parseLong throw and the current time is stored instead.
            g.setDataInizio(new Date(Long.parseLong(event.getData_inizio()) * 1000));

        } catch (Exception e) {
            e.printStackTrace();
            // The fallback is the moment of this call, so a broken start date shows up as "now"
            // rather than leaving the previous Globals value.
            g.setDataInizio(new java.util.Date());
        }

        try {
            // Same seconds-to-milliseconds conversion and current-time fallback as the start date
            // above.
            g.setDataFine(new Date(Long.parseLong(event.getData_fine()) * 1000));
        } catch (Exception e) {
            e.printStackTrace();
            g.setDataFine(new java.util.Date());
        }
        // The argument list matches loadEvent's except that the stored updated_at value is
        // inserted between the event id and the language flag, so the Router template for
        // "getEventUpdate" expects seven values in this order.
        String url = Router.getInstance(mContext).getPathForKey("getEventUpdate",
                new String[]{
                        mContext.getResources().getString(R.string.eventServer),
                        mContext.getResources().getString(R.string.eventType),
                        mContext.getResources().getString(R.string.eventVersion),
                        mContext.getResources().getString(R.string.getEventInfo),
                        mContext.getResources().getString(R.string.eventId),
                        event.getUpdated_at(),
                        mContext.getResources().getString(R.string.withLang)
                });


        // A new future per request; a RequestFuture is single-use, so it cannot be shared with
        // loadEvent.
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest request = SessionManager.newGETRequest("Event", url, future);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, "Event");

        try {
            // Blocks up to 30 seconds, with the same threading need as in loadEvent.
            JSONObject object = future.get(30, TimeUnit.SECONDS);
            // Analizza la risposta JSON
            try {

                // The update payload sits under "update"; if the key is missing the inner catch
                // prints the trace and no local data is changed.
                JSONObject jsonEvent = object.getJSONObject("update");
                // analizza i dati JSon
                parseUpdatedData(jsonEvent);
            } catch (Exception e) {
                // A failure partway through parseUpdatedData leaves whatever sections were already
                // written in place; there is no rollback.
                e.printStackTrace();
            }
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            // non gestito
        }

        // Returns the object read before the update, not a re-read, so fresh server values reach
        // the caller only through Globals and the data sources.
        return event;
    }

    /**
     * Analizza la risposta JSON
     * Salva i dati nel database
     */
    private Event parseData(JSONObject object) throws JSONException {

        // Stays blank unless the event row is inserted below; when the stored row is already
        // current, this empty Event is what parseData returns.
        Event event = new Event();

        //evento
        String eventID = object.getString("id");
        // Every getString or getLong on the event object is required: a missing key throws
        // JSONException out of parseData before Globals or the database are touched.
        String eventname = object.getString("name");
        String eventcontent = object.getString("description");
        String eventlocation = object.getString("location");
        // Latitude is read as text and parsed, so both a JSON number and a numeric string are
        // accepted; any other text throws NumberFormatException.
        float eventlatitude = Float.valueOf(object.getString("latitude"));
        float eventlongitude = Float.valueOf(object.getString("longitude"));
        // getLong accepts a number or a numeric string, and the value is kept as decimal text,
        // e.g. 1500000000 becomes "1500000000", which is the form the date code below parses back.
        String eventdata_fine = String.valueOf(object.getLong("data_fine"));
        String eventdata_inizio = String.valueOf(object.getLong("data_inizio"));
        String eventintroduction = object.getString("introduction");
        String eventscientific = object.getString("scientific");
        String eventorganisation = object.getString("organization");
        String eventmanagers = object.getString("managers");
        // This updated_at text is what IsEventUpdated compares against the stored row and what
        // updateEvent later puts into the update URL.
        String eventupdated_at = String.valueOf(object.getLong("updated_at"));
        String eventcompany_uuid = object.getString("company_uuid");
        String eventcredits = object.getString("credits");
        // Optional: a missing twitter_hash key gives an empty string instead of throwing.
        String twitter_hash = object.optString("twitter_hash", "");
        // The three image fields stay empty strings when the "image" object is absent or not an
        // object.
        String eventphotoipad = "";
        String eventphotoiphone = "";
        String eventphotosquare = "";
        JSONObject jPhoto;

        //Event Logo
        try {
            // The ipad-sized field is filled from the "iphone2x" key, unlike speakers, venues,
            // exhibitors and sponsors, which read "ipad"; optString yields "" for any missing
            // size.
            jPhoto = object.getJSONObject("image");
            eventphotoipad = jPhoto.optString("iphone2x");
            eventphotoiphone = jPhoto.optString("iphone");
            eventphotosquare = jPhoto.optString("square");
        } catch (Exception e) {
        }

        // Globals holt sich den Event
        Globals g = Globals.getInstance();
        // Globals is updated before the up-to-date check, so it reflects the server payload even
        // when nothing is written to the database.
        g.setEventID(eventID);
        g.setName(eventname);
        g.setAddress(eventlocation);
        g.setLatitude(eventlatitude);
        g.setLongitude(eventlongitude);
        //Converting unix time to realtime
        //Fecha de inicio

        try {
            // Converts seconds to milliseconds as in updateEvent; e.g. 1700000000 becomes
            // 1700000000000 ms, and any parse failure falls back to the current time.
            g.setDataInizio(new Date(Long.parseLong(eventdata_inizio) * 1000));

        } catch (Exception e) {
            e.printStackTrace();
            g.setDataInizio(new java.util.Date());
        }
        //Fecha de Finalización
        try {
            // End date follows the same conversion and current-time fallback as the start date.
            g.setDataFine(new Date(Long.parseLong(eventdata_fine) * 1000));
        } catch (Exception e) {
            e.printStackTrace();
            g.setDataFine(new java.util.Date());
        }


        // Verifica si l evento è gia aggiornato
        if (!dataSource.IsEventUpdated(eventID, eventupdated_at)) {

		      /*
				  Evento
			   */

            // Salva l evento nel database
            dataSource.insertEvent(eventcontent, eventdata_fine, eventdata_inizio, eventID, eventintroduction,
                    eventlatitude, eventlocation, eventlongitude,
                    eventmanagers, eventname, eventorganisation, eventphotoiphone,
                    eventphotoipad, eventphotosquare,
                    eventscientific, eventcredits, eventupdated_at, eventcompany_uuid, twitter_hash);

            // Ottenere l evento per la visualizzazione
            event = dataSource.getEvent(eventID);

               /*
				 Chiusura della base di dati Evento
			    */
            closeDb();



                /*
				 Corsi
			    */

            try {
                // Reached only when IsEventUpdated reported the stored row as not current; at this
                // point the event row has been inserted, re-read into event, and the events data
                // source closed.
                CoursesDataSource dbc = new CoursesDataSource(mContext);
                dbc.open();

                // Ottenere l'oggetto corsi
                JSONArray jCoursesArray = object.getJSONArray("courses");

                // Every course field read with getString or getLong is required; one missing key
                // throws and the remaining courses of this array are skipped, while speakers and
                // later sections still run.
                for (int ii = 0; ii < jCoursesArray.length(); ii++) {

                    // Ottenere il singolo corso
                    JSONObject jCourse = jCoursesArray.getJSONObject(ii);

                    // Ottenere i dati
                    String courseid = jCourse.getString("id");
                    String courselocation = jCourse.getString("location");
                    String coursedescription = jCourse.getString("description");
                    String coursename = jCourse.getString("name");
                    // Course date and times are kept as decimal text of the JSON longs, the same
                    // seconds-based form used for the event dates.
                    String coursecourse_date = String.valueOf(jCourse.getLong("course_date"));
                    String coursetime_start = String.valueOf(jCourse.getLong("time_start"));
                    String coursetime_end = String.valueOf(jCourse.getLong("time_end"));
                    String course_pdfurl = jCourse.getString("pdf_url");
                    String coursecategory = "";
                    // optString turns a JSON null into the text "null", and replace removes that
                    // text anywhere in the value, so a null president becomes "".
                    String course_president = jCourse.optString("president", "").replace("null", "");
                    String coursephotoipad = "";
                    String coursephotoiphone = "";
                    // getString on an array returns its JSON text, so ["12","15"] becomes "12,15"
                    // after the bracket and quote removal below; this flat list is stored on the
                    // course row.
                    String coursespeakers = jCourse.getString("speakers");
                    coursespeakers = coursespeakers.replace("[", "");
                    coursespeakers = coursespeakers.replace("]", "");
                    coursespeakers = coursespeakers.replace("\"", "");
                    // Ottenere moderatori
                    JSONArray moderators = jCourse.optJSONArray("moderators");
                    String moderator_id;

                    // Moderators are optional: optJSONArray gives null when the key is missing or
                    // not an array, and then no moderator links are written.
                    if (moderators != null) {
                        for (int mod = 0; mod < moderators.length(); mod++) {
                            moderator_id = moderators.getString(mod);
                            // Moderator links are written before the course row itself is inserted
                            // below.
                            dbc.setModeratorForCourse(courseid, moderator_id);
                        }
                    }

                    // Obtención de los oradores del curso
                    JSONArray  jSpeakersArray = jCourse.getJSONArray("speakers");
                    // Unlike moderators, "speakers" is read with getJSONArray, so a course without
                    // it throws and ends the courses section.
                    String[]  speakers_of_course = new String[jSpeakersArray.length()];

                    // Each speaker id gets its own course-speaker link row, in addition to the
                    // flattened list stored on the course row.
                    for (int n = 0; n < jSpeakersArray.length(); n++) {
                        speakers_of_course[n] = jSpeakersArray.getString(n);
                        //Introducir el id de los oradores en el Course
                        dbc.insertCourseSpeaker(courseid, speakers_of_course[n]);
                    }


                    // Obtener las categorías
                    JSONArray  jCategoriesArray = jCourse.getJSONArray("categories");
                    // "categories" is required per course; an empty array leaves coursecategory as
                    // "".
                    String[]   categoryNames = new String[jCategoriesArray.length()];


                    // Solo l'ultima categoria resta associata al corso
                    for (int n = 0; n < jCategoriesArray.length(); n++) {
                        // The loop overwrites on each pass, e.g. ["3","7"] ends with "7".
                        coursecategory = jCategoriesArray.getString(n);
                    }

                    //Introducir el Curso
                    dbc.insertCourse(courseid, coursedescription, coursecourse_date,
                            courselocation, coursename, "N",
                            coursephotoipad, coursephotoiphone,
                            course_pdfurl, coursetime_start, coursetime_end,
                            coursecategory, coursespeakers, course_president);

                }
                // Courses open and close their own data source, separate from the events data
                // source closed above.
                dbc.close();
            } catch (Exception e) {
            }

                /*
				 Oradores - Speaker
			    */

            try {
                // Speakers are parsed after courses, so course-speaker links written above may
                // name speakers whose rows are only created here.
                SpeakersDataSource dbs = new SpeakersDataSource(mContext);
                dbs.open();

                // Obter os oradores
                JSONArray jSpeakersArray = object.getJSONArray("speakers");

                for (int ii = 0; ii < jSpeakersArray.length(); ii++) {

                    // Obtenir o orador
                    JSONObject jSpeaker = jSpeakersArray.getJSONObject(ii);

                    // Imagem do Orador
                    JSONObject jPhoto2;
                    // Banner object for the speaker; both of its sizes are required within the try
                    // below.
                    JSONObject twitter_profile_banner;

                    // Inicializar variáveis
                    String speakerid = jSpeaker.getString("id");
                    // Name, surname, title, bio, contacts, linkedin and twitter are all required;
                    // a missing one throws and ends the speakers section.
                    String speakername = jSpeaker.getString("name");
                    String speakersurname = jSpeaker.getString("surname");
                    String speakertitle = jSpeaker.getString("title");
                    String speakerbio = jSpeaker.getString("bio");
                    String speakercontacts = jSpeaker.getString("contacts");
                    String speakerlinkedin = jSpeaker.getString("linkedin");
                    String speakertwitter = jSpeaker.getString("twitter");
                    String speakerphotoiphone = "";
                    String speakerphotoipad = "";
                    String speakerphotosquare = "";
                    String speakerbannerbig = "";
                    String speakerbanneriphone = "";

                    // Imagem do Orador
                    try {
                        // A missing "image" leaves the three photo fields as "", and optString
                        // gives "" for any missing size key.
                        jPhoto2 = jSpeaker.getJSONObject("image");
                        speakerphotoipad = jPhoto2.optString("ipad");
                        speakerphotoiphone = jPhoto2.optString("iphone");
                        speakerphotosquare = jPhoto2.optString("square");
                    } catch (Exception e) {
                    }

                    //Twitter_profile_banner
                    try {
                        // Banner sizes use getString, so if "ipad" is present but "iphone" is
                        // missing, speakerbannerbig is set while speakerbanneriphone stays "".
                        twitter_profile_banner = jSpeaker.getJSONObject("twitter_profile_banner");
                        speakerbannerbig = twitter_profile_banner.getString("ipad");
                        speakerbanneriphone = twitter_profile_banner.getString("iphone");
                    } catch (Exception e) {
                    }

                    // Obtener courses
                    JSONArray speakercourses = jSpeaker.optJSONArray("courses");
                    String course_id;

                    // Course links are optional and are written before the speaker row is
                    // inserted.
                    if (speakercourses != null) {
                        for (int x = 0; x < speakercourses.length(); x++) {
                            course_id = speakercourses.getString(x);
                            dbs.setCourseForSpeaker(speakerid, course_id);
                        }
                    }

                    // Introducir orador
                    dbs.insertSpeaker(speakerid,
                            speakerbio, speakercontacts,
                            speakerlinkedin, speakertwitter, speakername,
                            speakersurname, speakertitle, speakerphotoiphone,
                            speakerphotoipad, speakerphotosquare,
                            speakerbannerbig, speakerbanneriphone);
                }
                // Locations come next, each section opening its own data source.
                dbs.close();
            } catch (Exception e) {
            }
                /*
				 Locations
			    */
            try {
                // Locations carry only id, name and image; id and name are required.
                LocationsDataSource dbl = new LocationsDataSource(mContext);
                dbl.open();
                JSONObject jPhoto2;

                // Obtenir locations
                JSONArray jLocationsArray = object.getJSONArray("locations");

                for (int ii = 0; ii < jLocationsArray.length(); ii++) {

                    // Obtener la location
                    JSONObject jLocation = jLocationsArray.getJSONObject(ii);

                    // Obtener los datos
                    String locationid = jLocation.getString("id");
                    String locationname = jLocation.getString("name");
                    String locationphotoiphone = "";
                    String locationphotoipad = "";
                    String locationphotosquare = "";

                    // Imagen de la locación
                    try {
                        // Location images use the "2x" keys (ipad2x, iphone2x, square2x), unlike
                        // the other entities.
                        jPhoto2 = jLocation.getJSONObject("image");
                        locationphotoipad = jPhoto2.optString("ipad2x");
                        locationphotoiphone = jPhoto2.optString("iphone2x");
                        locationphotosquare = jPhoto2.optString("square2x");
                    } catch (Exception e) {
                    }

                    // Introducir la Location
                    dbl.insertLocation(locationid, locationname,
                            locationphotoiphone,
                            locationphotoipad,
                            locationphotosquare);
                }
                dbl.close();
            } catch (Exception e) {
            }

                /*
				 Venues
			    */
            try {
                // Venue fields are all required except the image.
                VenuesDataSource dbv = new VenuesDataSource(mContext);
                dbv.open();
                JSONObject jPhoto2;

                // Obtenir venues
                JSONArray jVenuesArray = object.getJSONArray("venues");

                for (int ii = 0; ii < jVenuesArray.length(); ii++) {

                    // Obtener singolo vene
                    JSONObject jVenue = jVenuesArray.getJSONObject(ii);

                    // Obtener i dati
                    String venueid = jVenue.getString("id");
                    String venuename = jVenue.getString("name");
                    String venueaddress = jVenue.getString("address");
                    String venuecategory = jVenue.getString("category");
                    // Venue coordinates are parsed from text as for the event; a non-numeric value
                    // throws NumberFormatException, which the catch below also swallows, ending
                    // the venues section.
                    float venuelatitude = Float.valueOf(jVenue.getString("latitude"));
                    float venuelongitude = Float.valueOf(jVenue.getString("longitude"));
                    String venueemail = jVenue.getString("email");
                    String venuephone = jVenue.getString("phone");
                    String venuephotoipad = "";
                    String venuephotoiphone = "";
                    String venuephotosquare = "";

                    // Imagen del venue
                    try {
                        // Missing "image" leaves the three venue photo fields as "".
                        jPhoto2 = jVenue.getJSONObject("image");
                        venuephotoipad = jPhoto2.optString("ipad");
                        venuephotoiphone = jPhoto2.optString("iphone");
                        venuephotosquare = jPhoto2.optString("square");
                    } catch (Exception e) {
                    }

                    // Introducir
                    dbv.insertVenue(venueid, venueaddress,
                            venuecategory, venueemail,
                            venuelatitude, venuelongitude,
                            venuename, venuephone,
                            venuephotosquare, venuephotoiphone,
                            venuephotoipad);
                }
                dbv.close();
            } catch (Exception e) {
            }


                /*
				 Exhibitors
			    */
            try {
                // Exhibitor photo and map are both optional; the other six fields are required.
                ExhibitorsDataSource dbe = new ExhibitorsDataSource(mContext);
                dbe.open();
                JSONObject jPhoto2;
                JSONObject jMap;

                // Obtener exhibitors
                JSONArray jExhibitorsArray = object.getJSONArray("exhibitors");

                for (int ii = 0; ii < jExhibitorsArray.length(); ii++) {

                    // Obtener exhibitor
                    JSONObject jExhibitor = jExhibitorsArray.getJSONObject(ii);

                    // Obtener i dati


                    String exhibitorid = jExhibitor.getString("id");
                    String exhibitorname = jExhibitor.getString("name");
                    String exhibitorstand = jExhibitor.getString("stand");
                    String exhibitoremail = jExhibitor.getString("email");
                    String exhibitorphone = jExhibitor.getString("phone");
                    String exhibitordescription = jExhibitor.getString("description");
                    String exhibitorphotoipad = "";
                    String exhibitorphotoiphone = "";
                    String exhibitorphotosquare = "";
                    String exhibitormapipad = "";
                    String exhibitormapiphone = "";
                    String exhibitormapsquare = "";


                    // Foto
                    try {
                        // Missing "image" leaves the exhibitor photo fields as "".
                        jPhoto2 = jExhibitor.getJSONObject("image");
                        exhibitorphotoipad = jPhoto2.optString("ipad");
                        exhibitorphotoiphone = jPhoto2.optString("iphone");
                        exhibitorphotosquare = jPhoto2.optString("square");
                    } catch (Exception e) {
                    }

                    // Map
                    try {
                        // Map sizes use getString, so a map missing "iphone" keeps the "ipad"
                        // value already read but leaves iphone and square as "".
                        jMap = jExhibitor.getJSONObject("map");
                        exhibitormapipad = jMap.getString("ipad");
                        exhibitormapiphone = jMap.getString("iphone");
                        exhibitormapsquare = jMap.getString("square");
                    } catch (Exception e) {
                    }

                    // Introducir expositor
                    dbe.insertExhibitor(exhibitorid, exhibitoremail, exhibitorname,
                            exhibitorphone, exhibitordescription,
                            exhibitorphotoipad, exhibitorphotoiphone,
                            exhibitorphotosquare, exhibitormapipad,
                            exhibitormapiphone, exhibitormapsquare, exhibitorstand);
                }
                dbe.close();
            } catch (Exception e) {
            }
                /*
				 Posters
			    */
            try {
                // Every poster field is required; "speakers" is stored as the raw text getString
                // returns.
                PostersDataSource dbp = new PostersDataSource(mContext);
                dbp.open();
                JSONArray jPostersArray = object.getJSONArray("posters");
                for (int p = 0; p < jPostersArray.length(); p++) {

                    JSONObject jPoster = jPostersArray.getJSONObject(p);

                    String poster_id = jPoster.getString("id");
                    String poster_number = jPoster.getString("poster_number");
                    String poster_title = jPoster.getString("title");
                    String poster_speakers = jPoster.getString("speakers");
                    String poster_authors = jPoster.getString("authors");
                    String poster_city = jPoster.getString("city");
                    String poster_document = jPoster.getString("document");

                    // Brackets are stripped and ", " collapsed to ",", so the text "[A, B]"
                    // becomes "A,B"; quotes inside the value are left in place.
                    String formatted_authors = poster_authors.replace("[", "");
                    formatted_authors = formatted_authors.replace("]", "");
                    formatted_authors = formatted_authors.replace(", ", ",");


                    dbp.insertPoster(poster_id, poster_number, poster_title, poster_speakers, formatted_authors,
                            poster_city, poster_document);
                }
                dbp.close();
            } catch (Exception e) {
            }

                /*
				 Sponsors
			    */
            try {
                // Sponsor id, name, website and level are required; label and image are optional.
                SponsorDataSource dbsp = new SponsorDataSource(mContext);
                dbsp.open();

                JSONArray jSponsorsArray = object.getJSONArray("sponsors");
                for (int p = 0; p < jSponsorsArray.length(); p++) {

                    JSONObject jSponsor = jSponsorsArray.getJSONObject(p);

                    String sponsor_id = jSponsor.getString("id");
                    String sponsor_name = jSponsor.getString("name");
                    String sponsor_website = jSponsor.getString("website");
                    // getInt accepts a number or numeric string; a fractional value is truncated
                    // toward zero.
                    Integer sponsor_level = jSponsor.getInt("level");
                    // optString returns "" for a missing label.
                    String sponsor_label = jSponsor.optString("label");
                    String sponsorphotoipad = "";
                    String sponsorphotoiphone = "";
                    String sponsorphotosquare = "";

                    //Imágen del Patrocinador
                    try {
                        // Missing "image" leaves the sponsor photo fields as "".
                        JSONObject jPhoto3 = jSponsor.getJSONObject("image");
                        sponsorphotoipad = jPhoto3.optString("ipad");
                        sponsorphotoiphone = jPhoto3.optString("iphone");
                        sponsorphotosquare = jPhoto3.optString("square");
                    } catch (Exception e) {
                    }

                    dbsp.insertSponsor(sponsor_id, sponsor_name, sponsor_level,
                            sponsor_label, sponsor_website, sponsorphotoiphone, sponsorphotosquare, sponsorphotoipad);

                }
                dbsp.close();
            } catch (Exception e) {
            }
                /*
                 Polls
			    */

            try {
                // Polls store their reply ids as one joined string and write each reply as its own
                // row.
                PollsDataSource dbpoll = new PollsDataSource(mContext);
                dbpoll.open();
                JSONArray jPollsArray = object.getJSONArray("polls");
                for (int i = 0; i < jPollsArray.length(); i++) {
                    JSONObject jPoll = jPollsArray.getJSONObject(i);
                    String poll_id = jPoll.getString("id");
                    String poll_title = jPoll.getString("title");
                    String poll_content = jPoll.getString("question");
                    // Start and end are kept as decimal text of the JSON longs.
                    String poll_start = String.valueOf(jPoll.getLong("start"));
                    String poll_end = String.valueOf(jPoll.getLong("end"));
                    String poll_total_votes = "0";  //inizialmente la poll non ha voti
                    String poll_replies_id = "";
                    JSONArray replies_id = jPoll.getJSONArray("replies_id");

                    // Id delle risposte separati da "@"
                    for (int k = 0; k < replies_id.length(); k++) {
                        // Appends each id plus "@", e.g. ["4","5"] builds "4@5@", and the trailing
                        // "@" is cut on the next statement to give "4@5".
                        poll_replies_id += replies_id.getString(k) + "@";
                    }
                    // An empty replies_id array leaves the string empty, and it stays empty.
                    poll_replies_id = poll_replies_id.substring(0, Math.max(0, poll_replies_id.length() - 1));

                    // Replies are written before their poll, each starting with zero votes and a
                    // "0.0" statistic.
                    JSONArray jReplies = jPoll.getJSONArray("replies");
                    for (int k = 0; k < jReplies.length(); k++) {
                        JSONObject jReply = jReplies.getJSONObject(k);
                        String reply_id = jReply.getString("id");
                        String reply_content = jReply.getString("content");
                        String reply_votes = "0";
                        String reply_statistic = "0.0";
                        dbpoll.insertReply(reply_id, reply_content, reply_votes, reply_statistic);
                    }
                    // The poll row stores the joined reply ids, which link it to the reply rows
                    // just inserted.
                    dbpoll.insertPoll(poll_id, poll_title, poll_content, poll_start, poll_end, poll_total_votes, poll_replies_id);
                }
                dbpoll.close();
            } catch (Exception e) {
             }

            // Establecer los colores
            String[] Colors = new String[10];
            // Ten palette entries, each stored as the decimal text of the resolved color int, used
            // in rotation for categories.
            Colors[0] = String.valueOf(mContext.getResources().getColor(R.color.bullet1));
            Colors[1] = String.valueOf(mContext.getResources().getColor(R.color.bullet2));
            Colors[2] = String.valueOf(mContext.getResources().getColor(R.color.bullet3));
            Colors[3] = String.valueOf(mContext.getResources().getColor(R.color.bullet4));
            Colors[4] = String.valueOf(mContext.getResources().getColor(R.color.bullet5));
            Colors[5] = String.valueOf(mContext.getResources().getColor(R.color.bullet6));
            Colors[6] = String.valueOf(mContext.getResources().getColor(R.color.bullet7));
            Colors[7] = String.valueOf(mContext.getResources().getColor(R.color.bullet8));
            Colors[8] = String.valueOf(mContext.getResources().getColor(R.color.bullet9));
            Colors[9] = String.valueOf(mContext.getResources().getColor(R.color.bullet10));

               /*
				 Categorías
			    */

            try {
                // Categories are gathered first and written only after sorting, so a failure
                // inside the loop writes none of them.
                CategoriesDataSource dbcat = new CategoriesDataSource(mContext);
                dbcat.open();

                ArrayList<Category> categoryList = new ArrayList<>();
                JSONArray jCategoriesArray = object.getJSONArray("categories");
                for (int ii = 0; ii < jCategoriesArray.length(); ii++) {
                    JSONObject jCategory = jCategoriesArray.getJSONObject(ii);
                    String categorieid = jCategory.getString("id");
                    String categoriename = jCategory.getString("name");
                    String categoriecolor;
                    // This color by JSON position is set on the Category object but is not what
                    // gets stored; the insert below picks the color by sorted position.
                    int pos = ii % Colors.length;
                    categoriecolor = Colors[pos];

                    Category category = new Category();
                    category.setCategoryID(categorieid);
                    category.setName(categoriename);
                    category.setColor(categoriecolor);

                    categoryList.add(category);

                }
                // Case-insensitive sort, so "alpha" comes before "Beta"; a category with a null
                // name would throw here and skip all inserts.
                Collections.sort(categoryList, new Comparator<Category>() {
                    @Override
                    public int compare(Category lhs, Category rhs) {
                        return lhs.getName().compareToIgnoreCase(rhs.getName());
                    }
                });
                // I colori vengono assegnati secondo l'ordine alfabetico
                int catIterator = 0;
                for (Category category : categoryList) {
                    // Color wraps every ten entries, e.g. the eleventh category alphabetically
                    // (index 10) gets Colors[0]; "S" is passed as the last value for every
                    // category.
                    dbcat.insertCategory(category.getCategoryID(), category.getName(), Colors[catIterator % Colors.length],
                            "S");
                    catIterator++;
                }
                dbcat.close();
            } catch (Exception e) {
            }
        }
        // The event re-read from the database after insert, or the blank Event if the stored row
        // was already current.
        return event;
    }

    /**
     * Analizza la risposta JSON dell'aggiornamento
     */
    private void parseUpdatedData(JSONObject rootObject) throws JSONException {
        // Deletions run first, so an id listed both as deleted and in the payload is removed and
        // then written back by the update calls below.
        deletedObjects(rootObject);

        //evento
        JSONObject object = rootObject.getJSONObject("event");
        // The event and all its sections (courses, speakers and the rest) are read from this
        // nested "event" object, while deletion lists are read from the root.
        String eventID = object.getString("id");
        String eventcompany_uuid = object.getString("company_uuid");
        String eventname = object.getString("name");
        String eventcontent = object.getString("description");
        String eventdata_fine = String.valueOf(object.getLong("data_fine"));
        String eventdata_inizio = String.valueOf(object.getLong("data_inizio"));
        String eventintroduction = object.getString("introduction");
        // Same required fields as parseData; a missing key or a non-numeric coordinate aborts the
        // whole update before Globals or the event row change.
        float eventlatitude = Float.valueOf(object.getString("latitude"));
        float eventlongitude = Float.valueOf(object.getString("longitude"));
        String eventlocation = object.getString("location");
        String eventmanagers = object.getString("managers");
        String eventorganisation = object.getString("organization");
        String eventscientific = object.getString("scientific");
        String eventcredits = object.getString("credits");
        String eventupdated_at = String.valueOf(object.getLong("updated_at"));
        String twitter_hash = object.optString("twitter_hash", "");
        String eventphotoipad = "";
        String eventphotoiphone = "";
        String eventphotosquare = "";
        JSONObject jPhoto;

        //Logo del Evento
        try {
            // As in parseData, the ipad-sized logo comes from the "iphone2x" key.
            jPhoto = object.getJSONObject("image");
            eventphotoipad = jPhoto.optString("iphone2x");
            eventphotoiphone = jPhoto.optString("iphone");
            eventphotosquare = jPhoto.optString("square");
        } catch (Exception e) {
        }

        // Globals holt sich den Event
        Globals g = Globals.getInstance();
        // Overwrites the Globals values that updateEvent had set from the stored row with the
        // server's values.
        g.setEventID(eventID);
        g.setName(eventname);
        g.setAddress(eventlocation);
        g.setLatitude(eventlatitude);
        g.setLongitude(eventlongitude);
        //Converting unix time to realtime
        //Fecha de Inicio

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy", mContext.getResources().getConfiguration().locale);

        try {
            // Same seconds-to-milliseconds conversion and current-time fallback as in parseData.
            g.setDataInizio(new Date(Long.parseLong(eventdata_inizio) * 1000));
        } catch (Exception e) {
            e.printStackTrace();
            g.setDataInizio(new java.util.Date());
        }
        //Fecha de Finalización
        try {
            // End date uses the same conversion and fallback.
            g.setDataFine(new Date(Long.parseLong(eventdata_fine) * 1000));
        } catch (Exception e) {
            e.printStackTrace();
            g.setDataFine(new java.util.Date());
        }
        // Writes the event row through the events data source opened by getEvent; here there is no
        // IsEventUpdated check, so the row is always rewritten.
        dataSource.updateEvent(eventcontent, eventdata_fine, eventdata_inizio, eventID, eventintroduction,
                eventlatitude, eventlocation, eventlongitude,
                eventmanagers, eventname, eventorganisation, eventphotoiphone,
                eventphotoipad, eventphotosquare,
                eventscientific, eventcredits, eventupdated_at, eventcompany_uuid, twitter_hash);
        // Closes the events data source right after the event row, before the other sections open
        // their own data sources.
        dataSource.close();

        try {
            // Courses are written with updateCourse rather than insertCourse; the parsing rules
            // match parseData.
            CoursesDataSource dbc = new CoursesDataSource(mContext);
            dbc.open();
            // Obtener el objeto cursos
            JSONArray jCoursesArray = object.getJSONArray("courses");

            for (int ii = 0; ii < jCoursesArray.length(); ii++) {

                // Obtener el curso
                JSONObject jCourse = jCoursesArray.getJSONObject(ii);

                // Obtener los datos
                String courseid = jCourse.getString("id");
                String courselocation = jCourse.getString("location");
                String coursedescription = jCourse.getString("description");
                String coursename = jCourse.getString("name");
                String coursecourse_date = String.valueOf(jCourse.getLong("course_date"));
                String coursetime_start = String.valueOf(jCourse.getLong("time_start"));
                String coursetime_end = String.valueOf(jCourse.getLong("time_end"));
                String course_pdfurl = jCourse.getString("pdf_url");
                String coursecategory = "";   //inizialmente la categoría no es conocida
                // A JSON null president arrives as the text "null" and is blanked, as on first
                // load.
                String course_president = jCourse.optString("president", "").replace("null", "");
                String coursephotoipad = "";
                String coursephotoiphone = "";
                // The speakers array text is flattened the same way, e.g. ["12","15"] becomes
                // "12,15".
                String coursespeakers = jCourse.getString("speakers");
                coursespeakers = coursespeakers.replace("[", "");
                coursespeakers = coursespeakers.replace("]", "");
                coursespeakers = coursespeakers.replace("\"", "");
                // Obtener moderatori
                JSONArray moderators = jCourse.optJSONArray("moderators");
                String moderator_id;

                // Optional moderators; links are added again on each update.
                if (moderators != null) {
                    for (int mod = 0; mod < moderators.length(); mod++) {
                        moderator_id = moderators.getString(mod);
                        dbc.setModeratorForCourse(courseid, moderator_id);
                    }
                }

                // Obtener los oradores del curso
                JSONArray  jSpeakersArray = jCourse.getJSONArray("speakers");
                // "speakers" is required here too; its absence ends the courses section.
                String[]  speakers_of_course = new String[jSpeakersArray.length()];

                for (int n = 0; n < jSpeakersArray.length(); n++) {
                    speakers_of_course[n] = jSpeakersArray.getString(n);
                    // Introducir el id de los oradores en el curso
                    dbc.insertCourseSpeaker(courseid, speakers_of_course[n]);
                }

                // Obtener las categorías
                JSONArray  jCategoriesArray = jCourse.getJSONArray("categories");
                String[]   categoryNames = new String[jCategoriesArray.length()];
                // Solo l'ultima categoria resta associata al corso
                for (int n = 0; n < jCategoriesArray.length(); n++) {
                    // Only the last category id survives, e.g. ["3","7"] stores "7".
                    coursecategory = jCategoriesArray.getString(n);
                }


                // Introducir el curso
                dbc.updateCourse(courseid, coursedescription, coursecourse_date,
                        courselocation, coursename, "N",
                        coursephotoipad, coursephotoiphone,
                        course_pdfurl, coursetime_start, coursetime_end,
                        coursecategory, coursespeakers, course_president);
            }
            dbc.close();
        } catch (Exception e) {
        }



                /*
				 Oradores
			    */

        try {
            // Speaker parsing matches parseData, with updateSpeaker as the write.
            SpeakersDataSource dbs = new SpeakersDataSource(mContext);
            dbs.open();

            // Obtener los oradores
            JSONArray jSpeakersArray = object.getJSONArray("speakers");

            for (int ii = 0; ii < jSpeakersArray.length(); ii++) {

                // Obtener el orador
                JSONObject jSpeaker = jSpeakersArray.getJSONObject(ii);

                // Imagen del Orador
                JSONObject jPhoto2;
                JSONObject twitter_profile_banner;

                // Inicializar las variables
                String speakerid = jSpeaker.getString("id");
                String speakername = jSpeaker.getString("name");
                String speakersurname = jSpeaker.getString("surname");
                String speakertitle = jSpeaker.getString("title");
                String speakerbio = jSpeaker.getString("bio");
                String speakercontacts = jSpeaker.getString("contacts");
                String speakerlinkedin = jSpeaker.getString("linkedin");
                String speakertwitter = jSpeaker.getString("twitter");
                String speakerphotoiphone = "";
                String speakerphotoipad = "";
                String speakerphotosquare = "";
                String speakerbannerbig = "";
                String speakerbanneriphone = "";

                //Imagen del Orador
                try {
                    // Missing "image" leaves the photo fields empty.
                    jPhoto2 = jSpeaker.getJSONObject("image");
                    speakerphotoipad = jPhoto2.optString("ipad");
                    speakerphotoiphone = jPhoto2.optString("iphone");
                    speakerphotosquare = jPhoto2.optString("square");
                } catch (Exception e) {
                }

                //Banner Oradores
                try {
                    // Banner sizes are required inside this try; a missing size leaves that field
                    // and any later one as "".
                    twitter_profile_banner = jSpeaker.getJSONObject("twitter_profile_banner");
                    speakerbannerbig = twitter_profile_banner.getString("ipad");
                    speakerbanneriphone = twitter_profile_banner.getString("iphone");
                } catch (Exception e) {
                }

                // Obtener los cursos del orador
                JSONArray speakercourses = jSpeaker.optJSONArray("courses");
                String course_id;

                // Speaker-course links are added before the speaker row is updated.
                if (speakercourses != null) {
                    for (int x = 0; x < speakercourses.length(); x++) {
                        course_id = speakercourses.getString(x);
                        dbs.setCourseForSpeaker(speakerid, course_id);
                    }
                }

                // introducir el orador
                dbs.updateSpeaker(speakerid, speakerbio, speakercontacts,
                        speakerlinkedin, speakertwitter, speakername,
                        speakersurname, speakertitle, speakerphotoiphone,
                        speakerphotoipad, speakerphotosquare,
                        speakerbannerbig, speakerbanneriphone);
            }
            dbs.close();
        } catch (Exception e) {
        }


                /*
				 Locations
			    */
        try {
            // Locations use the "2x" image keys as on first load.
            LocationsDataSource dbl = new LocationsDataSource(mContext);
            dbl.open();

            JSONObject jPhoto2;
            // Obtener locations
            JSONArray jLocationsArray = object.getJSONArray("locations");

            for (int ii = 0; ii < jLocationsArray.length(); ii++) {

                // Obtener location
                JSONObject jLocation = jLocationsArray.getJSONObject(ii);

                // Obtener los datos
                String locationid = jLocation.getString("id");
                String locationname = jLocation.getString("name");
                String locationphotoiphone = "";
                String locationphotoipad = "";
                String locationphotosquare = "";

                // Imagen del location
                try {
                    jPhoto2 = jLocation.getJSONObject("image");
                    locationphotoipad = jPhoto2.optString("ipad2x");
                    locationphotoiphone = jPhoto2.optString("iphone2x");
                    locationphotosquare = jPhoto2.optString("square2x");
                } catch (Exception e) {
                }

                // introducir
                dbl.updateLocation(locationid, locationname,
                        locationphotoiphone,
                        locationphotoipad,
                        locationphotosquare);
            }
            dbl.close();
        } catch (Exception e) {
        }


                /*
				 Venues
			    */
        try {
            // Venue parsing matches parseData; non-numeric coordinates throw and end this section.
            VenuesDataSource dbv = new VenuesDataSource(mContext);
            dbv.open();

            // Obtener venues
            JSONArray jVenuesArray = object.getJSONArray("venues");

            for (int ii = 0; ii < jVenuesArray.length(); ii++) {
                // Obtener el vene
                JSONObject jVenue = jVenuesArray.getJSONObject(ii);

                // Obtener los datos
                String venueid = jVenue.getString("id");
                String venuename = jVenue.getString("name");
                String venueaddress = jVenue.getString("address");
                String venuecategory = jVenue.getString("category");
                float venuelatitude = Float.valueOf(jVenue.getString("latitude"));
                float venuelongitude = Float.valueOf(jVenue.getString("longitude"));
                String venueemail = jVenue.getString("email");
                String venuephone = jVenue.getString("phone");
                String venuephotoipad = "";
                String venuephotoiphone = "";
                String venuephotosquare = "";

                //Imagen del Venue
                try {
                    // A local jPhoto2 here; missing "image" leaves the photo fields as "".
                    JSONObject jPhoto2 = jVenue.getJSONObject("image");
                    venuephotoipad = jPhoto2.optString("ipad");
                    venuephotoiphone = jPhoto2.optString("iphone");
                    venuephotosquare = jPhoto2.optString("square");
                } catch (Exception e) {
                }

                // Introducir
                dbv.updateVenue(venueid, venueaddress, venuecategory, venueemail,
                        venuelatitude, venuelongitude,
                        venuename, venuephone,
                        venuephotosquare, venuephotoiphone, venuephotoipad);
            }
            dbv.close();
        } catch (Exception e) {
        }

                /*
				 Exhibitors
			    */
        try {
            // Exhibitor parsing matches parseData, with updateExhibitor as the write.
            ExhibitorsDataSource dbe = new ExhibitorsDataSource(mContext);
            dbe.open();

            JSONObject jPhoto2;
            JSONObject jMap;

            // Obtener exhibitors
            JSONArray jExhibitorsArray = object.getJSONArray("exhibitors");

            for (int ii = 0; ii < jExhibitorsArray.length(); ii++) {

                // Obtener exhibitor
                JSONObject jExhibitor = jExhibitorsArray.getJSONObject(ii);

                // Obtener los datos
                String exhibitorid = jExhibitor.getString("id");
                String exhibitorname = jExhibitor.getString("name");
                String exhibitorstand = jExhibitor.getString("stand");
                String exhibitoremail = jExhibitor.getString("email");
                String exhibitorphone = jExhibitor.getString("phone");
                String exhibitordescription = jExhibitor.getString("description");
                String exhibitorphotoipad = "";
                String exhibitorphotoiphone = "";
                String exhibitorphotosquare = "";
                String exhibitormapipad = "";
                String exhibitormapiphone = "";
                String exhibitormapsquare = "";


                // Imagen
                try {
                    jPhoto2 = jExhibitor.getJSONObject("image");
                    exhibitorphotoipad = jPhoto2.optString("ipad");
                    exhibitorphotoiphone = jPhoto2.optString("iphone");
                    exhibitorphotosquare = jPhoto2.optString("square");
                } catch (Exception e) {
                }

                // mapa
                try {
                    // Map sizes are read with getString, so a partial map fills only the sizes
                    // before the first missing key.
                    jMap = jExhibitor.getJSONObject("map");
                    exhibitormapipad = jMap.getString("ipad");
                    exhibitormapiphone = jMap.getString("iphone");
                    exhibitormapsquare = jMap.getString("square");
                } catch (Exception e) {
                }

                // introducir
                dbe.updateExhibitor(exhibitorid, exhibitoremail, exhibitorname,
                        exhibitorphone, exhibitordescription,
                        exhibitorphotoipad, exhibitorphotoiphone,
                        exhibitorphotosquare, exhibitormapipad,
                        exhibitormapiphone, exhibitormapsquare, exhibitorstand);
            }
            dbe.close();
        } catch (Exception e) {
        }


                /*
				 Posters
			    */
        try {
            // Poster parsing matches parseData, with updatePoster as the write.
            PostersDataSource dbp = new PostersDataSource(mContext);
            dbp.open();

            JSONArray jPostersArray = object.getJSONArray("posters");

            for (int p = 0; p < jPostersArray.length(); p++) {
                // Obtener el poster
                JSONObject jPoster = jPostersArray.getJSONObject(p);

                // Obtener los datos
                String poster_id = jPoster.getString("id");
                String poster_number = jPoster.getString("poster_number");
                String poster_title = jPoster.getString("title");
                String poster_speakers = jPoster.getString("speakers");
                String poster_authors = jPoster.getString("authors");
                String poster_city = jPoster.getString("city");
                String poster_document = jPoster.getString("document");

                // Same author flattening as on first load: "[A, B]" becomes "A,B".
                String formatted_authors = poster_authors.replace("[", "");
                formatted_authors = formatted_authors.replace("]", "");
                formatted_authors = formatted_authors.replace(", ", ",");

                // Introducir
                dbp.updatePoster(poster_id, poster_number, poster_title, poster_speakers,
                        formatted_authors, poster_city, poster_document);
            }
            dbp.close();
        } catch (Exception e) {
        }

                /*
				 Sponsors
			    */

        try {
            // Sponsor parsing matches parseData, with updateSponsor as the write.
            SponsorDataSource dbsp = new SponsorDataSource(mContext);
            dbsp.open();

            JSONArray jSponsorsArray = object.getJSONArray("sponsors");

            for (int p = 0; p < jSponsorsArray.length(); p++) {
                // Obtener el patrocinador
                JSONObject jSponsor = jSponsorsArray.getJSONObject(p);

                // Obtener los datos
                String sponsor_id = jSponsor.getString("id");
                String sponsor_name = jSponsor.getString("name");
                String sponsor_website = jSponsor.getString("website");
                // getInt truncates a fractional level toward zero.
                Integer sponsor_level = jSponsor.getInt("level");
                String sponsor_label = jSponsor.optString("label");
                String sponsorphotoipad = "";
                String sponsorphotoiphone = "";
                String sponsorphotosquare = "";

                // Imagen del Patrón
                try {
                    JSONObject jPhoto3 = jSponsor.getJSONObject("image");
                    sponsorphotoipad = jPhoto3.optString("ipad");
                    sponsorphotoiphone = jPhoto3.optString("iphone");
                    sponsorphotosquare = jPhoto3.optString("square");
                } catch (Exception e) {
                }

                // Introducir
                dbsp.updateSponsor(sponsor_id, sponsor_name, sponsor_level, sponsor_label,
                        sponsor_website, sponsorphotoiphone, sponsorphotosquare, sponsorphotoipad);

            }
            dbsp.close();
        } catch (Exception e) {
        }
                /*
                 Polls
			    */
        try {
            // Poll parsing matches parseData; the update resets total votes to "0".
            PollsDataSource dbpoll = new PollsDataSource(mContext);
            dbpoll.open();
            JSONArray jPollsArray = object.getJSONArray("polls");
            for (int i = 0; i < jPollsArray.length(); i++) {
                JSONObject jPoll = jPollsArray.getJSONObject(i);
                String poll_id = jPoll.getString("id");
                String poll_title = jPoll.getString("title");
                String poll_content = jPoll.getString("question");
                String poll_start = String.valueOf(jPoll.getLong("start"));
                String poll_end = String.valueOf(jPoll.getLong("end"));
                String poll_total_votes = "0";
                String poll_replies_id = "";
                JSONArray replies_id = jPoll.getJSONArray("replies_id");
                // Id delle risposte separati da "@"
                for (int k = 0; k < replies_id.length(); k++) {
                    // Joins ids with "@", e.g. ["4","5"] gives "4@5@" before the trailing
                    // separator is cut.
                    poll_replies_id += replies_id.getString(k) + "@";
                }
                // Same rule as on first load: an empty replies_id array gives an empty string.
                poll_replies_id = poll_replies_id.substring(0, Math.max(0, poll_replies_id.length() - 1));
                JSONArray jReplies = jPoll.getJSONArray("replies");
                for (int k = 0; k < jReplies.length(); k++) {
                    JSONObject jReply = jReplies.getJSONObject(k);
                    String reply_id = jReply.getString("id");
                    String reply_content = jReply.getString("content");
                    // Each reply is written back with zero votes and a "0.0" statistic on every
                    // update, not only when it is new.
                    String reply_votes = "0";
                    String reply_statistic = "0.0";
                    dbpoll.updateReply(reply_id, reply_content, reply_votes, reply_statistic);
                }
                dbpoll.updatePoll(poll_id, poll_title, poll_content, poll_start, poll_end, poll_total_votes, poll_replies_id);
            }
            dbpoll.close();
        } catch (Exception e) {
        }
        // Colores
        String[] Colors = new String[10];
        // Same ten-color palette as parseData, rebuilt here.
        Colors[0] = String.valueOf(mContext.getResources().getColor(R.color.bullet1));
        Colors[1] = String.valueOf(mContext.getResources().getColor(R.color.bullet2));
        Colors[2] = String.valueOf(mContext.getResources().getColor(R.color.bullet3));
        Colors[3] = String.valueOf(mContext.getResources().getColor(R.color.bullet4));
        Colors[4] = String.valueOf(mContext.getResources().getColor(R.color.bullet5));
        Colors[5] = String.valueOf(mContext.getResources().getColor(R.color.bullet6));
        Colors[6] = String.valueOf(mContext.getResources().getColor(R.color.bullet7));
        Colors[7] = String.valueOf(mContext.getResources().getColor(R.color.bullet8));
        Colors[8] = String.valueOf(mContext.getResources().getColor(R.color.bullet9));
        Colors[9] = String.valueOf(mContext.getResources().getColor(R.color.bullet10));
		   /*
				 Categorías
			    */

        try {
            // Categories from the update are collected, sorted and then written, as on first load.
            CategoriesDataSource dbcat = new CategoriesDataSource(mContext);
            dbcat.open();

            // obtener los objetos categories
            ArrayList<Category> categoryList = new ArrayList<>();
            JSONArray jCategoriesArray = object.getJSONArray("categories");
            for (int ii = 0; ii < jCategoriesArray.length(); ii++) {

                // Obtener categoria
                JSONObject jCategory = jCategoriesArray.getJSONObject(ii);

                String categorieid = jCategory.getString("id");
                String categoriename = jCategory.getString("name");
                String categoriecolor;
                // Position-based color kept only on the object; the stored color comes from sorted
                // order below.
                int pos = ii % Colors.length;
                categoriecolor = Colors[pos];

                Category category = new Category();
                category.setCategoryID(categorieid);
                category.setName(categoriename);
                category.setColor(categoriecolor);

                categoryList.add(category);
            }
            // Case-insensitive alphabetical order decides each category's color slot.
            Collections.sort(categoryList, new Comparator<Category>() {
                @Override
                public int compare(Category lhs, Category rhs) {
                    return lhs.getName().compareToIgnoreCase(rhs.getName());
                }
            });
            // I colori vengono assegnati secondo l'ordine alfabetico
            int catIterator = 0;
            for (Category category : categoryList) {
                // Colors cycle every ten, e.g. the twelfth category alphabetically (index 11) gets
                // Colors[1]; only categories present in this update are recolored.
                dbcat.updateCategory(category.getCategoryID(), category.getName(),
                        Colors[catIterator % Colors.length], "S");
                catIterator++;
            }

            dbcat.close();
        } catch (Exception e) {
        }
    }

    /**
     * Reads nine optional id lists (deleted_courses, deleted_categories, deleted_locations,
     * deleted_venues, deleted_exhibitors, deleted_speakers, deleted_sponsors, deleted_posters,
     * deleted_polls) from the update root and deletes each id from its data source; each list sits
     * in its own try, so a missing key prints a trace and the next list still runs, and the
     * declared JSONException never leaves the method.
     */
    private void deletedObjects(JSONObject update) throws JSONException {

        // A missing "deleted_courses" throws before the data source is opened, so nothing is
        // opened for an absent list.
        try {
            // Obtener los cursos eliminados
            JSONArray deleted_courses = update.getJSONArray("deleted_courses");
            CoursesDataSource dbc = new CoursesDataSource(mContext);
            dbc.open();

            for (int i = 0; i < deleted_courses.length(); i++) {

                // getString accepts numeric ids too, passing them on as their decimal text.
                dbc.deleteCourse(deleted_courses.getString(i));
            }
            dbc.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Category deletions come after course deletions.
        try {
            // Get the categories
            JSONArray deleted_categories = update.getJSONArray("deleted_categories");
            CategoriesDataSource dbc = new CategoriesDataSource(mContext);
            dbc.open();

            for (int i = 0; i < deleted_categories.length(); i++) {

                // Only category rows are deleted here; course rows that stored this id as their
                // category text are left as they are.
                dbc.deleteCategory(deleted_categories.getString(i));
            }
            dbc.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Location ids are deleted one by one; an empty array opens and closes the data source
        // without changes.
        try {
            // Get the locations
            JSONArray deleted_locations = update.getJSONArray("deleted_locations");
            LocationsDataSource dbc = new LocationsDataSource(mContext);
            dbc.open();

            for (int i = 0; i < deleted_locations.length(); i++) {

                dbc.deleteLocation(deleted_locations.getString(i));
            }
            dbc.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Venue deletions follow the same open, loop, close pattern.
        try {
            // obter os venues
            JSONArray deleted_venues = update.getJSONArray("deleted_venues");
            VenuesDataSource dbc = new VenuesDataSource(mContext);
            dbc.open();

            for (int i = 0; i < deleted_venues.length(); i++) {

                dbc.deleteVenue(deleted_venues.getString(i));
            }
            dbc.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Exhibitor deletions follow the same pattern.
        try {
            // obter os exhibitors
            JSONArray deleted_exhibitors = update.getJSONArray("deleted_exhibitors");
            ExhibitorsDataSource dbc = new ExhibitorsDataSource(mContext);
            dbc.open();

            for (int i = 0; i < deleted_exhibitors.length(); i++) {

                dbc.deleteExhibitor(deleted_exhibitors.getString(i));
            }
            dbc.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Speaker deletions follow the same pattern.
        try {
            // obter os oradores
            JSONArray deleted_speakers = update.getJSONArray("deleted_speakers");
            SpeakersDataSource dbc = new SpeakersDataSource(mContext);
            dbc.open();

            for (int i = 0; i < deleted_speakers.length(); i++) {

                dbc.deleteSpeaker(deleted_speakers.getString(i));
            }
            dbc.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sponsor deletions follow the same pattern.
        try {
            // obtener los  patrocinators
            JSONArray deleted_sponsors = update.getJSONArray("deleted_sponsors");
            SponsorDataSource dbc = new SponsorDataSource(mContext);
            dbc.open();

            for (int i = 0; i < deleted_sponsors.length(); i++) {

                dbc.deleteSponsor(deleted_sponsors.getString(i));
            }
            dbc.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Poster deletions follow the same pattern.
        try {
            // obtener los posters
            JSONArray deleted_posters = update.getJSONArray("deleted_posters");
            PostersDataSource dbps = new PostersDataSource(mContext);
            dbps.open();
            for (int i = 0; i < deleted_posters.length(); i++) {
                dbps.deletePoster(deleted_posters.getString(i));
            }
            dbps.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Poll deletions run last; reply rows are not deleted here.
        try {
            // obtener las encuestas
            JSONArray deleted_polls = update.getJSONArray("deleted_polls");
            PollsDataSource dbp = new PollsDataSource(mContext);
            dbp.open();
            for (int i = 0; i < deleted_polls.length(); i++) {
                dbp.deletePoll(deleted_polls.getString(i));
            }
            dbp.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Apre il database degli eventi
    private void openDb() {
        // Must run before parseData or parseUpdatedData write the event row through this shared
        // data source.
        dataSource.open();
    }

    // Chiude il database degli eventi
    private void closeDb() {
        // Closes the same shared events data source opened by openDb.
        dataSource.close();
    }
}
