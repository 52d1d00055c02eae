package welmelin.com.learnwebdevelopment;

/**
 * One tutorial row of a table of app_web.db: its title, description and code sample.
 */
public class obj {
    public String titre;
    public String desc;
    public String code;

    public obj(String titre, String desc, String code) {
        this.titre = titre;
        this.desc = desc;
        this.code = code;
    }
}
