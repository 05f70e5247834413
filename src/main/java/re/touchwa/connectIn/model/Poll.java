/*
 * Holds one poll: its identity and texts, a voting window, the vote total, a replies reference and
 * two flags. active is never set directly; checkActive recomputes it by comparing the window with
 * the clock.
 */
package re.touchwa.connectIn.model;

/**
 * start and end are Unix seconds; active is worked out from them by checkActive.
 */
public class Poll {

    private String id = "";
    private String title = "";
    private String question = "";
    private long start = 0;
    private long end = 0;
    private int total_votes = 0;
    private String replies_id = "";
    private boolean voted = false;
    private boolean active = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public int getTotal_votes() {
        return total_votes;
    }

    public void setTotal_votes(int total_votes) {
        this.total_votes = total_votes;
    }

    public String getReplies_id() {
        return replies_id;
    }

    public void setReplies_id(String replies_id) {
        this.replies_id = replies_id;
    }

    public boolean isVoted() {
        return voted;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }

    public boolean isActive() {
        return active;
    }

    public void checkActive() {
        // Dividing milliseconds by 1000 gives seconds, the unit of start and end.
        long now = System.currentTimeMillis() / 1000;
        // The window includes both ends: with start 100 and end 200, active is true for any now
        // from 100 through 200. With both left at 0, it is false for any current time.
        active = start <= now && now <= end;
    }
}
