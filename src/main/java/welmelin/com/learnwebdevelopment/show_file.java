/*
 * Reads the whole file ROOT + dir + file into memory, decodes it as UTF-8 and shows it under the
 * file's name.
 */
package welmelin.com.learnwebdevelopment;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Shows the name and the text of the file "file" of the project folder "dir".
 */
public class show_file extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_file);

        Bundle b = getIntent().getExtras();
        String file = b.getString("file");
        ((TextView) findViewById(R.id.file_name)).setText(file);
        try {
            byte[] text = Files.readAllBytes(Paths.get(project.ROOT + b.getString("dir"), file));
            ((TextView) findViewById(R.id.file_text)).setText(new String(text, "UTF-8"));
        } catch (Exception e) {
            // Any failure, such as a missing file, ends here; the name was set before the try, so
            // it still shows above an empty text.
            Toast.makeText(this, " Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
