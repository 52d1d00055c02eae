/*
 * Lists each folder directly under ROOT as a project and lets the user add one or open one.
 * onCreate fills the list through aff_projects. Tapping an item passes the tapped folder name to
 * open_p as the "dir" extra. The new-project button runs add_project, whose OK handler makes the
 * folder and calls aff_projects again so the list matches the disk. ROOT is the only shared state,
 * used by show_file and the tests as well.
 */
package welmelin.com.learnwebdevelopment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the project folders under the project root, makes new ones, and opens one in open_p.
 */
public class project extends Activity {

    /**
     * Ends in a slash because callers join it to a folder name by plain concatenation: ROOT +
     * "demo" is the demo folder.
     */
    static final String ROOT = "/data/data/welmelin.com.learnwebdevelopment/project/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project);
        aff_projects();
        ListView li = findViewById(R.id.list_projects);
        li.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent inn = new Intent(project.this, open_p.class);
                // The adapter holds bare folder names, so the item is the name, not a path, and
                // open_p gets just that name as "dir".
                inn.putExtra("dir", (String) adapterView.getItemAtPosition(i));
                startActivity(inn);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        findViewById(R.id.button_new_project).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                add_project();
            }
        });
    }

    /**
     * Rebuilds the list from the folders found under the project root.
     */
    public void aff_projects() {
        ArrayList<String> lstp = new ArrayList<String>();
        // listFiles gives null when the root does not exist yet, as before the first project is
        // made, and the list then stays empty.
        File[] listFile = new File(ROOT).listFiles();
        if (listFile != null) {
            for (File f : listFile) {
                // Plain files lying under the root are left out; only folders count as projects.
                if (f.isDirectory()) {
                    lstp.add(f.getName());
                }
            }
        }
        ListView li = findViewById(R.id.list_projects);
        // A fresh adapter on each call, so the rows follow whatever order listFiles returns.
        li.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lstp));
    }

    /**
     * Asks for a name with the same dialog as open_p's add_file and makes that folder, and the
     * project root with it when missing; a blank name makes nothing.
     */
    public void add_project() {
        final View alertDialogView = LayoutInflater.from(this).inflate(R.layout.alert_name, null);
        final EditText e = alertDialogView.findViewById(R.id.editText9);
        e.setHint(getString(R.string.hn));
        new AlertDialog.Builder(this)
                .setView(alertDialogView)
                .setTitle(getString(R.string.pn))
                .setIcon(R.drawable.ic_edit)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Trimmed first, so a name of spaces only counts as blank: "  " becomes ""
                        // and nothing is made.
                        String name = e.getText().toString().trim();
                        if (!name.equals("")) {
                            // mkdirs also creates ROOT when the first project is made; for a name
                            // that already exists it just returns false, and the list is rebuilt
                            // unchanged.
                            new File(ROOT + name).mkdirs();
                            aff_projects();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.annuler), null)
                .show();
    }
}
