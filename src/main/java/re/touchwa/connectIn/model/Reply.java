package re.touchwa.connectIn.model;

/**
 * Holds one answer of a poll; statistic is its share of the votes as a percentage (0..100).
 */
public class Reply {

    private String id = "";
    private String content = "";
    private int votes = 0;
    private float statistic = 0;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setVotes(int votes) {
        this.votes = votes;
    }

    public float getStatistic() {
        return statistic;
    }

    public void setStatistic(float statistic) {
        this.statistic = statistic;
    }
}
