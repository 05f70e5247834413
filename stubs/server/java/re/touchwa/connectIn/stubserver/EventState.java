package re.touchwa.connectIn.stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the event backend's data store: the sample event (stubs/server/sample-event.json),
 * the change time of every item, tombstones, the revision clock, attendees, votes and beacon
 * impressions. Every answer of the stand-in server is computed here from that state.
 */
class EventState {

    static final String[] TYPES = {"courses", "speakers", "locations", "venues", "exhibitors",
            "posters", "sponsors", "polls", "categories"};
    static final String NEWS = "press_releases";
    private static long lastClock;

    private final String loginCode;
    private final JSONObject event;
    private final JSONArray tweets;
    private final Map<String, LinkedHashMap<String, JSONObject>> items = new HashMap<>();
    private final Map<String, Long> modified = new HashMap<>();   // "type/id" -> modified_at
    private final Map<String, Long> deleted = new HashMap<>();    // "type/id" -> deleted_at
    private final Map<String, JSONObject> attendees = new HashMap<>();
    private final Map<String, String> votes = new HashMap<>();    // "poll\nuser_uuid" -> reply id
    private final List<JSONObject> impressions = new ArrayList<>();
    private long clock;

    /** Poll "start_offset"/"end_offset" are seconds from now; "votes" maps user_uuid to reply id. */
    EventState(JSONObject data) throws JSONException {
        long now = now();
        clock = Math.max(now, lastClock + 1);
        lastClock = clock;
        loginCode = data.getString("login_code");
        event = data.getJSONObject("event");
        tweets = data.getJSONArray("tweets");
        for (String type : TYPES) load(type, data.getJSONArray(type));
        load(NEWS, data.getJSONArray(NEWS));
        for (JSONObject poll : items.get("polls").values()) {
            poll.put("start", now + poll.getLong("start_offset")).put("end", now + poll.getLong("end_offset"));
            poll.remove("start_offset");
            poll.remove("end_offset");
            JSONObject seeded = poll.has("votes") ? (JSONObject) poll.remove("votes") : new JSONObject();
            for (Iterator<String> it = seeded.keys(); it.hasNext(); ) {
                String user = it.next();
                votes.put(poll.getString("id") + "\n" + user, seeded.getString(user));
            }
        }
    }

    private void load(String type, JSONArray list) throws JSONException {
        LinkedHashMap<String, JSONObject> map = new LinkedHashMap<>();
        items.put(type, map);
        for (int i = 0; i < list.length(); i++) {
            map.put(list.getJSONObject(i).getString("id"), list.getJSONObject(i));
            modified.put(type + "/" + list.getJSONObject(i).getString("id"), clock);
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private long tick() {
        clock = Math.max(now(), clock + 1);
        lastClock = clock;
        return clock;
    }

    boolean isEvent(String id) throws JSONException {
        return event.getString("id").equals(id);
    }

    // ---- mutations (tests) ----

    synchronized void put(String type, JSONObject item) throws JSONException {
        String id = item.getString("id");
        JSONObject old = items.get(type).put(id, item);
        modified.put(type + "/" + id, tick());
        deleted.remove(type + "/" + id);
        if (type.equals("courses")) {
            touchSpeakers(old);
            touchSpeakers(item);
        }
    }

    synchronized void delete(String type, String id) throws JSONException {
        JSONObject old = items.get(type).remove(id);
        long t = tick();
        modified.remove(type + "/" + id);
        if (!type.equals(NEWS)) deleted.put(type + "/" + id, t);
        if (type.equals("courses")) touchSpeakers(old);
    }

    synchronized JSONObject get(String type, String id) throws JSONException {
        JSONObject item = items.get(type).get(id);
        return item == null ? null : new JSONObject(item.toString());
    }

    synchronized JSONArray impressions() {
        return new JSONArray(impressions);
    }

    private void touchSpeakers(JSONObject course) throws JSONException {
        if (course == null) return;
        for (String speaker : people(course)) {
            if (items.get("speakers").containsKey(speaker)) modified.put("speakers/" + speaker, clock);
        }
    }

    /** Speakers, moderators and president of a course. */
    private static List<String> people(JSONObject course) throws JSONException {
        List<String> ids = new ArrayList<>();
        for (String key : new String[]{"speakers", "moderators"}) {
            JSONArray list = course.optJSONArray(key);
            for (int i = 0; list != null && i < list.length(); i++) ids.add(list.getString(i));
        }
        if (!course.isNull("president")) ids.add(course.optString("president"));
        return ids;
    }

    // ---- answers ----

    static JSONObject error(String message) throws JSONException {
        return new JSONObject().put("meta", new JSONObject().put("code", 400)).put("message", message);
    }

    synchronized JSONObject login(JSONObject body) throws JSONException {
        JSONObject user = body.optJSONObject("user");
        if (user == null) return error("Dati utente mancanti.");
        if (user.optString("name").trim().isEmpty() || user.optString("surname").trim().isEmpty()) {
            return error("Nome e cognome sono obbligatori.");
        }
        if (!loginCode.equals(user.optString("password"))) return error("Codice evento non valido.");
        String key = user.optString("user_uuid", user.optString("linked_in"));
        if (key.isEmpty()) key = "#" + (attendees.size() + 1);
        JSONObject a = attendees.get(key);
        if (a == null) {
            a = new JSONObject().put("id", attendees.size() + 1).put("email", "")
                    .put("phone_number", "").put("digits_id", "");
            attendees.put(key, a);
        }
        for (String field : new String[]{"name", "surname", "company", "password", "linked_in"}) {
            if (user.has(field) || !a.has(field)) a.put(field, user.optString(field));
        }
        return new JSONObject().put("meta", new JSONObject().put("code", 200))
                .put("message", "Benvenuto, " + a.getString("name") + "!").put("attendee", a);
    }

    /** The full event when since < 0, otherwise only the items changed after since. */
    synchronized JSONObject event(long since) throws JSONException {
        JSONObject e = new JSONObject(event.toString()).put("updated_at", clock);
        boolean categories = since < 0;
        for (String key : modified.keySet()) categories |= key.startsWith("categories/") && modified.get(key) > since;
        for (String key : deleted.keySet()) categories |= key.startsWith("categories/") && deleted.get(key) > since;
        for (String type : TYPES) {
            JSONArray list = new JSONArray();
            for (JSONObject item : items.get(type).values()) {
                if (modified.get(type + "/" + item.getString("id")) > since || type.equals("categories") && categories) {
                    list.put(type.equals("speakers") ? speaker(item) : type.equals("polls") ? poll(item, false) : item);
                }
            }
            e.put(type, list);
        }
        return e;
    }

    synchronized JSONObject update(long since) throws JSONException {
        JSONObject update = new JSONObject();
        for (String type : TYPES) {
            JSONArray ids = new JSONArray();
            for (Map.Entry<String, Long> d : deleted.entrySet()) {
                if (d.getKey().startsWith(type + "/") && d.getValue() > since) ids.put(d.getKey().substring(type.length() + 1));
            }
            update.put("deleted_" + type, ids);
        }
        return new JSONObject().put("update", update.put("event", event(since)));
    }

    private JSONObject speaker(JSONObject speaker) throws JSONException {
        JSONArray courses = new JSONArray();
        for (JSONObject course : items.get("courses").values()) {
            if (people(course).contains(speaker.getString("id"))) courses.put(course.getString("id"));
        }
        return new JSONObject(speaker.toString()).put("courses", courses);
    }

    private static List<String> replyIds(JSONObject poll) throws JSONException {
        List<String> ids = new ArrayList<>();
        JSONArray replies = poll.getJSONArray("replies");
        for (int i = 0; i < replies.length(); i++) ids.add(replies.getJSONObject(i).getString("id"));
        return ids;
    }

    /** A poll with replies_id; with stats, its replies carry votes and statistic, and total_votes. */
    private JSONObject poll(JSONObject poll, boolean stats) throws JSONException {
        JSONObject p = new JSONObject(poll.toString());
        List<String> ids = replyIds(p);
        p.put("replies_id", new JSONArray(ids));
        if (!stats) return p;
        int total = 0;
        for (String reply : ids) total += count(p.getString("id"), reply);
        JSONArray replies = p.getJSONArray("replies");
        for (int i = 0; i < replies.length(); i++) {
            int n = count(p.getString("id"), ids.get(i));
            replies.getJSONObject(i).put("votes", n).put("statistic", total == 0 ? 0.0 : n * 100.0 / total);
        }
        return p.put("total_votes", total);
    }

    private int count(String pollId, String replyId) {
        int n = 0;
        for (Map.Entry<String, String> v : votes.entrySet()) {
            if (v.getKey().startsWith(pollId + "\n") && v.getValue().equals(replyId)) n++;
        }
        return n;
    }

    synchronized JSONObject news() throws JSONException {
        return new JSONObject().put(NEWS, new JSONArray(items.get(NEWS).values()));
    }

    synchronized JSONObject poll(String id) throws JSONException {
        JSONObject poll = items.get("polls").get(id);
        return poll == null ? error("Sondaggio non trovato.") : poll(poll, true);
    }

    synchronized JSONObject vote(String id, JSONObject body) throws JSONException {
        JSONObject poll = items.get("polls").get(id);
        if (poll == null) return error("Sondaggio non trovato.");
        String reply = body.optString("reply_id");
        if (!replyIds(poll).contains(reply)) return error("Risposta non valida.");
        if (now() < poll.getLong("start") || now() > poll.getLong("end")) return error("Il sondaggio non è attivo.");
        String user = body.optString("user_uuid");
        if (user.isEmpty()) return error("Utente non riconosciuto.");
        String previous = votes.get(id + "\n" + user);
        if (previous != null && !previous.equals(reply)) return error("Hai già votato questo sondaggio.");
        votes.put(id + "\n" + user, reply);
        return poll(poll, true).put("message", "Grazie per aver votato!");
    }

    synchronized JSONObject startImpression(JSONObject body) throws JSONException {
        JSONObject impression = body.optJSONObject("impression");
        if (impression == null) return error("Impressione mancante.");
        impression.put("id", impressions.size() + 1);
        impressions.add(impression);
        return new JSONObject().put("impression", new JSONObject().put("id", impression.getInt("id"))
                .put("user_uuid", impression.optString("user_uuid")));
    }

    synchronized JSONObject stopImpression(JSONObject body) throws JSONException {
        JSONObject stop = body.optJSONObject("impression");
        int id = stop == null ? 0 : stop.optInt("impression_id");
        if (id < 1 || id > impressions.size()) return error("Impressione non trovata.");
        JSONObject impression = impressions.get(id - 1).put("ending_time", stop.opt("ending_time"));
        return new JSONObject().put("impression", impression);
    }

    /** Tweets whose text contains query, or whose author is screenName (both ignoring case). */
    synchronized JSONObject tweets(String query, String screenName) throws JSONException {
        JSONArray found = new JSONArray();
        for (int i = 0; i < tweets.length(); i++) {
            JSONObject tweet = tweets.getJSONObject(i);
            if (query != null ? tweet.getString("text").toLowerCase().contains(query.toLowerCase())
                    : tweet.getJSONObject("user").getString("screen_name").equalsIgnoreCase(screenName)) {
                found.put(tweet);
            }
        }
        return new JSONObject().put("tweets", found);
    }
}
