package welmelin.com.learnwebdevelopment;

/**
 * One question of the iq table of app_web.db with its answer.
 */
public class iq {
    public String q;
    public String r;

    public iq(String q, String r) {
        this.q = q;
        this.r = r;
    }
}
