/*
 * Drives the projects screen and open_p against a real folder, robolectric_test under ROOT, which
 * tests create as needed and removeFolder deletes after each one. Dialogs, popup menus and toasts
 * are read back through Robolectric shadows, and started screens through TutorialTest.next. The
 * tests cover making and opening a project, which entries the file list shows, naming, deleting
 * and showing files, and where back leads.
 */
package welmelin.com.learnwebdevelopment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welmelin.com.learnwebdevelopment.TutorialTest.next;
import static welmelin.com.learnwebdevelopment.TutorialTest.text;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Jobs 6 to 11: project folders and their files, under the project root that open_p names. */
@RunWith(RobolectricTestRunner.class)
public class ProjectTest {
    static final String DIR = "robolectric_test";
    final File folder = new File(project.ROOT + DIR);

    @After
    public void removeFolder() {
        // Deletes one level only, the files and the empty img folder one test makes; File.delete
        // cannot remove a folder that still holds anything.
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        folder.delete();
        new File(project.ROOT).delete(); // only when nothing else is there
    }

    File file(String name, String text) throws Exception {
        folder.mkdirs();
        // Makes the folder first so a test can call this before any screen exists; the text is
        // written with the platform's default charset.
        return Files.write(new File(folder, name).toPath(), text.getBytes()).toFile();
    }

    static open_p open() {
        // A new open_p on each call; tests call it again after changing the folder so the list is
        // read afresh.
        return Robolectric.buildActivity(open_p.class, new Intent().putExtra("dir", DIR)).setup().get();
    }

    /** Types the name into the latest alert_name dialog and presses OK. */
    static AlertDialog answer(String name) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.editText9)).setText(name);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets work posted by the OK handler run before the test checks its result.
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    static View row(open_p a, int i) {
        ListView lst = a.findViewById(R.id.listView4);
        // Builds row i straight from the adapter with no view to reuse, so its buttons can be
        // clicked without the list being drawn.
        return lst.getAdapter().getView(i, null, lst);
    }

    @Test
    public void projectsScreenMakesAFolderAndOpensIt() {
        project p = Robolectric.buildActivity(project.class).setup().get();
        ListView li = p.findViewById(R.id.list_projects);
        int before = li.getCount();
        p.findViewById(R.id.button_new_project).performClick();
        // Spaces only are trimmed to blank, so no folder is made and the count stays put.
        answer("  ");
        assertEquals(before, li.getCount());
        p.findViewById(R.id.button_new_project).performClick();
        answer(DIR);
        assertTrue(folder.isDirectory());
        assertEquals(before + 1, li.getCount());
        // The new folder's position is searched for, since the list follows listFiles order.
        int i = 0;
        while (!DIR.equals(li.getItemAtPosition(i))) i++;
        li.performItemClick(null, i, i);
        Intent started = next(p);
        assertEquals(open_p.class.getName(), started.getComponent().getClassName());
        assertEquals(DIR, started.getStringExtra("dir"));
    }

    @Test
    public void filesListShowsRegularFilesWithTheirIcons() throws Exception {
        open_p a = open();
        // With no folder yet, the empty notice shows in place of the list.
        assertEquals(View.VISIBLE, a.findViewById(R.id.textView12).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.listView4).getVisibility());

        file("style.css", "");
        // A subfolder beside the css file must not be listed: the count below is 1, not 2.
        new File(folder, "img").mkdir();
        a = open();
        assertEquals(View.GONE, a.findViewById(R.id.textView12).getVisibility());
        ListView lst = a.findViewById(R.id.listView4);
        assertEquals(1, lst.getCount());
        ImageView icon = row(a, 0).findViewById(R.id.imageView);
        assertEquals(R.drawable.ic_pcss, shadowOf(icon.getBackground()).getCreatedFromResId());
    }

    @Test
    public void addFileAsksForAValidNewName() {
        open_p a = open();
        folder.mkdirs();
        a.findViewById(R.id.imageButton10).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        popup.getMenu().performIdentifierAction(R.id.new_css, 0);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // OK stays disabled while the name is empty and is enabled by the first character typed.
        assertFalse(d.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        ((EditText) d.findViewById(R.id.editText9)).setText("x");
        assertTrue(d.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        // Worked case: " Index " typed after choosing the css item becomes index.css, trimmed and
        // lower-cased, with the menu's type as extension.
        answer(" Index ");
        assertTrue(new File(folder, "index.css").isFile());
        assertEquals(1, ((ListView) a.findViewById(R.id.listView4)).getCount());

        // A second css file named index clashes with index.css and is refused with a toast; a
        // blank js name is refused too, so the folder still holds one file.
        a.add_file("css");
        answer("index");
        assertEquals("File Name Existe !!", ShadowToast.getTextOfLatestToast());
        a.add_file("js");
        answer("   ");
        assertEquals("File Name Invalide", ShadowToast.getTextOfLatestToast());
        assertEquals(1, folder.list().length);
    }

    @Test
    public void deleteAsksFirst() throws Exception {
        File f = file("index.html", "<p>hi</p>");
        open_p a = open();
        row(a, 0).findViewById(R.id.imageButton9).performClick();
        // Cancel keeps the file; only the positive button deletes it, after which the empty notice
        // returns.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(f.exists());
        row(a, 0).findViewById(R.id.imageButton9).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(f.exists());
        assertEquals(View.VISIBLE, a.findViewById(R.id.textView12).getVisibility());
    }

    @Test
    public void tappingAFileShowsItsText() throws Exception {
        file("app.js", "let x = 1;");
        open_p a = open();
        // Both the icon and the name start a screen with the file name as "file"; the name opens
        // show_file with the folder as "dir".
        row(a, 0).findViewById(R.id.imageView).performClick();
        assertEquals("app.js", next(a).getStringExtra("file"));
        row(a, 0).findViewById(R.id.textView18).performClick();
        Intent started = next(a);
        assertEquals(show_file.class.getName(), started.getComponent().getClassName());
        assertEquals(DIR, started.getStringExtra("dir"));
        show_file s = Robolectric.buildActivity(show_file.class, started).setup().get();
        assertEquals("app.js", text(s, R.id.file_name));
        assertEquals("let x = 1;", text(s, R.id.file_text));
    }

    @Test
    public void backFromTheFilesStartsTheProjects() {
        open_p a = open();
        // The layout's back button and the system back both start the projects screen.
        a.findViewById(R.id.imageButton11).performClick();
        assertEquals(project.class.getName(), next(a).getComponent().getClassName());
        a.onBackPressed();
        assertEquals(project.class.getName(), next(a).getComponent().getClassName());
    }
}
