package welmelin.com.learnwebdevelopment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The launcher: one button for each tutorial table, which List_data lists, and one for the
 * projects screen.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The tag of each tutorial button is the table that List_data reads as "tb".
        View.OnClickListener open_tb = new View.OnClickListener() {
            public void onClick(View view) {
                Intent inn = new Intent(MainActivity.this, List_data.class);
                inn.putExtra("tb", (String) view.getTag());
                startActivity(inn);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        };
        int[] buttons = {R.id.button_html, R.id.button_css, R.id.button_js, R.id.button_jq,
                R.id.button_angular, R.id.button_boots};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(open_tb);
        }
        findViewById(R.id.button_project).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, project.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }
}
