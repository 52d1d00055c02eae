package welmelin.com.learnwebdevelopment;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows one lesson, the row "id" of the table "tb" of app_web.db.
 */
public class Show extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show);

        Bundle b = getIntent().getExtras();
        DBConnection cn = new DBConnection(this);
        obj o = cn.get_obj(b.getString("tb"), b.getInt("id"));
        cn.close();
        // With no such row get_obj gives null and the screen stays empty.
        if (o != null) {
            ((TextView) findViewById(R.id.show_titre)).setText(o.titre);
            ((TextView) findViewById(R.id.show_desc)).setText(o.desc);
            ((TextView) findViewById(R.id.show_code)).setText(o.code);
        }
    }
}
