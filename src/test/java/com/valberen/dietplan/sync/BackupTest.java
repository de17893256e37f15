/*
 * Drives the backup screens under Robolectric to check local export, CSV export, restore from a
 * backup file, and CSV import with its editable preview. It also checks the row checks and unit
 * conversion behind that import. Each test seeds the weight table through weigh, opens a screen,
 * then steps it with click, choose and pickFile, which answer the option dialog and the file
 * picker. Every step idles the main looper, so the screen's reaction has run before the asserts.
 * setUp makes async tasks run inline and empties the table. cleanUp resets the sign-in and event
 * bus state that CloudSyncTest also relies on.
 */
package com.valberen.dietplan.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.codetroopers.betterpickers.numberpicker.NumberPicker;
import com.evrencoskun.tableview.TableView;
import com.google.firebase.auth.FirebaseAuth;
import com.nononsenseapps.filepicker.FilePickerActivity;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.BackupActivity;
import com.valberen.dietplan.weight.activity.BackupCsvActivity;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.BackupWriter;
import com.valberen.dietplan.weight.util.ParseUtils;
import com.valberen.dietplan.weight.widget.cell.TableCell;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    /**
     * TemporaryFolder gives each test new folders and deletes them afterwards, so exported or
     * written files never carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        // Runs every AsyncTask on the calling thread as soon as it is executed, so a backup,
        // export or restore started by a click has finished by the time click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Grants the storage permission up front for every test in this class, so no flow here has
        // to handle a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Starts each test from an empty weight table, so the row counts asserted later depend
        // only on what that test saved.
        WeightRepository.clearAll();
    }

    /**
     * Leaves no state behind for later test classes: signs the Auth stand-in's user out and drops the
     * screens still registered on the default EventBus (Robolectric does not destroy them).
     */
    @After
    public void cleanUp() throws Exception {
        forgetSession();
    }

    /**
     * Shared with CloudSyncTest's cleanUp. Both fields are reached by reflection. Nulling
     * currentUser on the FirebaseAuth instance signs the user out. Nulling
     * EventBus.defaultInstance means the next getDefault call builds a new bus with no
     * subscribers. It throws if either field cannot be found.
     */
    static void forgetSession() throws Exception {
        java.lang.reflect.Field user = FirebaseAuth.class.getDeclaredField("currentUser");
        user.setAccessible(true);
        user.set(FirebaseAuth.getInstance(), null);
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * Saves one weight row for a day given as year, month and day packed as yyyymmdd, with kg as
     * the stored weight. It returns the row so a test can set more fields and save it again.
     */
    static Weight weigh(long day, double kg) {
        Weight w = new Weight();
        w.setDateAdded(day);
        w.setWeightOrigin(kg);
        w.save();
        return w;
    }

    /**
     * Runs every task queued on the main looper, so work posted by clicks, dialogs and results is
     * done before the next step or assertion.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view and lets the main looper run (ButterKnife ignores a click until the last one is done). */
    static void click(View view) {
        view.performClick();
        idle();
    }

    /** Picks the n-th choice of the single-choice dialog on screen and presses OK. */
    static void choose(int position) {
        // Takes whatever dialog was shown last, so the caller must have just opened the list
        // dialog. Otherwise the cast or the list lookup fails.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Marks the row as checked on the ListView, which is where the dialog's checked position
        // is kept for the OK handler to read.
        dialog.getListView().setItemChecked(position, true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** What the file or folder picker hands back for the request the screen started. */
    static ShadowActivity.IntentForResult pickFile(Activity activity, File chosen) {
        // Takes the next activity started for a result. It must be the file picker, and anything
        // started earlier and not yet consumed would be returned first.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FilePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Feeds the chosen file back as a file URI with RESULT_OK under the request code of that
        // pick, so the screen's result handling carries on with it.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        idle();
        // Returns the pick so tests can check the extras the screen put on the picker intent.
        return pick;
    }

    /**
     * The screen must have started a chooser that wraps an ACTION_SEND intent. The attached file's
     * URI is taken from its EXTRA_STREAM extra.
     */
    static Uri sharedFile(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void localBackupIsWrittenToTheChosenFolderAndShared() throws Exception {
        weigh(20240105, 80.5);
        // setup() takes the activity through create, start and resume, so its views and click
        // handlers exist before the first click.
        BackupActivity activity = Robolectric.buildActivity(BackupActivity.class).setup().get();

        click(activity.findViewById(R.id.local_export));
        choose(1); // local device
        File folder = tmp.newFolder();
        ShadowActivity.IntentForResult pick = pickFile(activity, folder);

        // The export pick asks for mode 1, while the restore test sees mode 0 for its file pick,
        // so the two flows open the picker differently.
        assertEquals(1, pick.intent.getIntExtra("nononsense.intent.MODE", -1));
        // The backup is written under the fixed name WTA.data inside the picked folder, and that
        // same file is the one shared.
        File backup = new File(folder, "WTA.data");
        assertTrue(backup.length() > 0);
        assertEquals(Uri.fromFile(backup), sharedFile(activity));
    }

    @Test
    public void excelExportWritesTheWeightsAsCsvAndSharesIt() throws Exception {
        weigh(20240105, 80.5);
        Weight withFat = weigh(20240106, 80.25);
        // The second row gains a fat value after its first save, so the CSV must hold one row with
        // an empty Fat field and one with it filled.
        withFat.setFat(21.5);
        withFat.save();
        BackupActivity activity = Robolectric.buildActivity(BackupActivity.class).setup().get();

        click(activity.findViewById(R.id.local_export_excel));
        File folder = tmp.newFolder();
        pickFile(activity, folder);

        // The shared URI is a file URI, so its path names the written CSV, which must sit directly
        // in the picked folder.
        File csv = new File(sharedFile(activity).getPath());
        assertEquals(folder, csv.getParentFile());
        List<String> lines = Files.readAllLines(csv.toPath(), StandardCharsets.UTF_8);
        // The packed day is split into year, month and day, and a missing fat is written as an
        // empty last field: 80.5 is followed by a bare comma.
        assertEquals(Arrays.asList("Year,Month,Day,Weight (kg),Fat", "2024,1,5,80.5,", "2024,1,6,80.25,21.5"), lines);
    }

    @Test
    public void restoringALocalBackupBringsBackItsRows() throws Exception {
        weigh(20240105, 80.5);
        weigh(20240106, 80.0);
        File backup = new File(tmp.newFolder(), "WTA.data");
        // Writes the backup directly without the screen, so only the restore path goes through the
        // UI.
        BackupWriter.backup(backup);
        WeightRepository.clearAll();
        // After the backup, the table holds just one different row, which the restore must drop.
        weigh(20240301, 70);
        BackupActivity activity = Robolectric.buildActivity(BackupActivity.class).setup().get();

        click(activity.findViewById(R.id.local_import));
        choose(1); // local device
        ShadowActivity.IntentForResult pick = pickFile(activity, backup);

        assertEquals(0, pick.intent.getIntExtra("nononsense.intent.MODE", -1));
        assertEquals(activity.getString(R.string.msg_sync_restore_success), ShadowToast.getTextOfLatestToast());
        // The restore replaces the table rather than merging into it: the backup's 2 rows come
        // back and the row saved after the backup is gone.
        assertEquals(2, WeightRepository.countAll());
        assertEquals(80.0, WeightRepository.getByDate(20240106).getWeightOrigin(), 1e-9);
        assertNull(WeightRepository.getByDate(20240301));
    }

    @Test
    public void backupRoundTripRestoresEveryRowAndABadFileChangesNothing() throws Exception {
        Weight full = weigh(20240105, 80.5);
        full.setFat(20.5);
        full.setDiary("ran 5k");
        full.save();
        weigh(20240107, 79.75);
        File backup = new File(tmp.newFolder(), "WTA.data");
        BackupWriter.backup(backup);
        // Changes made after the backup give the first row 90 kg and add a third row, leaving 3
        // rows that the good restore must undo.
        full.setWeightOrigin(90);
        full.save();
        weigh(20240201, 75);
        File notABackup = tmp.newFile("notes.txt");
        // A plain text file that cannot be read as a backup.
        Files.write(notABackup.toPath(), "not a database".getBytes(StandardCharsets.UTF_8));
        BackupActivity activity = Robolectric.buildActivity(BackupActivity.class).setup().get();

        click(activity.findViewById(R.id.local_import));
        choose(1);
        pickFile(activity, notABackup);
        assertEquals(activity.getString(R.string.msg_sync_restore_fail), ShadowToast.getTextOfLatestToast());
        // The failed restore must leave all 3 current rows in place.
        assertEquals(3, WeightRepository.countAll());

        click(activity.findViewById(R.id.local_import));
        choose(1);
        pickFile(activity, backup);
        // The good backup then brings back its 2 rows with weight, fat and diary intact,
        // overwriting the 90 kg edit and dropping the added row.
        assertEquals(2, WeightRepository.countAll());
        Weight restored = WeightRepository.getByDate(20240105);
        assertEquals(80.5, restored.getWeightOrigin(), 1e-9);
        assertEquals(20.5, restored.getFat(), 1e-9);
        assertEquals("ran 5k", restored.getDiary());
        assertEquals(79.75, WeightRepository.getByDate(20240107).getWeightOrigin(), 1e-9);
    }

    /** The cell TextView at (row, column) of a TableView (row 0 is the first data row). */
    static TextView cell(TableView table, int row, int column) {
        // Walks down the TableView's view tree by fixed child indexes to reach the cell grid, so
        // it depends on that nesting staying the same.
        ViewGroup grid = (ViewGroup) ((ViewGroup) ((ViewGroup) table.getChildAt(0)).getChildAt(0)).getChildAt(0);
        // Both indexes are shifted one past the grid's first child, so cell(table, 0, 3) is the
        // fourth cell of the first data row.
        ViewGroup cellView = (ViewGroup) ((ViewGroup) grid.getChildAt(row + 1)).getChildAt(column + 1);
        // Each cell is a layout whose first child is the TextView holding the cell text.
        return (TextView) cellView.getChildAt(0);
    }

    /** Types value into the number picker dialog on screen and presses Set. */
    static void enterNumber(FragmentActivity activity, int value) {
        // Finds the dialog by the tag number_dialog, so a cell click must have shown it first.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("number_dialog");
        NumberPicker picker = dialog.getView().findViewById(R.id.number_picker);
        // Clears the picker's current entry before setNumber fills in the new value.
        picker.reset();
        picker.setNumber(value, null, null);
        dialog.getView().findViewById(R.id.done_button).performClick();
        idle();
    }

    @Test
    public void csvImportPreviewsTheFileLetsCellsBeFixedAndSavesTheRowsInTheChosenUnit() throws Exception {
        File csv = tmp.newFile("weights.csv");
        // The first data line quotes every field. The second has day 30 in month 2, so it fails
        // the row check. There is no Fat column.
        Files.write(csv.toPath(), ("Year,Month,Day,Weight\n\"2024\",\"1\",\"5\",\"176.4\"\n2024,2,30,180\n")
                .getBytes(StandardCharsets.UTF_8));
        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class).setup().get();
        // The CSV import entry starts BackupCsvActivity, which the test then builds from that
        // exact intent.
        click(backup.findViewById(R.id.csv_import_layout));
        Intent started = shadowOf(backup).getNextStartedActivity();
        assertEquals(BackupCsvActivity.class.getName(), started.getComponent().getClassName());

        BackupCsvActivity activity = Robolectric.buildActivity(BackupCsvActivity.class, started).setup().get();
        click(activity.findViewById(R.id.file_layout));
        pickFile(activity, csv);
        assertEquals(csv.getPath(), ((TextView) activity.findViewById(R.id.file_location)).getText().toString());
        // Choosing pounds converts on save: 176.4 × 0.45359237 ≈ 80.014 kg, and 180 × 0.45359237 ≈
        // 81.647 kg once the day is fixed.
        click(activity.findViewById(R.id.unit_lb));
        click(activity.findViewById(R.id.btn_import));
        // Advances the looper clock by 3 seconds, so delayed posts made by the import run before
        // the preview is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        TableView table = activity.findViewById(R.id.table_view);
        assertEquals(View.VISIBLE, table.getVisibility());
        // The preview shows the value without its quotes.
        assertEquals("176.4", cell(table, 0, 3).getText().toString());
        assertEquals("30", cell(table, 1, 2).getText().toString());

        click(activity.findViewById(R.id.btn_save));
        idle();
        assertEquals(1, WeightRepository.countAll()); // saved up to the bad row (30 February)

        // Clicking the cell's parent layout opens the number dialog for that cell. Entering 29
        // makes the row valid, because 2024 is a leap year.
        click((View) cell(table, 1, 2).getParent());
        enterNumber(activity, 29);
        assertEquals("29", cell(table, 1, 2).getText().toString());
        click(activity.findViewById(R.id.btn_save));
        idle();

        assertEquals(activity.getString(R.string.label_import_done), ShadowToast.getTextOfLatestToast());
        // Once every row is saved, the screen shows the done toast and finishes itself.
        assertTrue(activity.isFinishing());
        assertEquals(80.014, WeightRepository.getByDate(20240105).getWeightOrigin(), 0.001);
        assertEquals(81.647, WeightRepository.getByDate(20240229).getWeightOrigin(), 0.001);
    }

    /**
     * Builds one CSV row as table cells, one per value, each with its column index as both id and
     * column, all in row 0.
     */
    static List<TableCell> row(Object... values) {
        TableCell[] cells = new TableCell[values.length];
        for (int i = 0; i < values.length; i++) {
            cells[i] = new TableCell(String.valueOf(i), values[i], 0, i);
        }
        return Arrays.asList(cells);
    }

    @Test
    public void csvRowsAreCheckedAndConvertedFromTheirUnit() throws Exception {
        assertTrue(ParseUtils.isValidRow(row("2024", "2", "29", "70.5")));
        assertTrue(!ParseUtils.isValidRow(row("2023", "2", "29", "70.5")));  // no 29 February in 2023
        // The rejected rows have a month of 13, a zero weight, a weight that is not a number, and
        // only three fields.
        assertTrue(!ParseUtils.isValidRow(row("2024", "13", "1", "70")));
        assertTrue(!ParseUtils.isValidRow(row("2024", "1", "1", "0")));
        assertTrue(!ParseUtils.isValidRow(row("2024", "1", "1", "heavy")));
        assertTrue(!ParseUtils.isValidRow(row("2024", "1", "1")));

        // Unit code 2 stores the number as given, code 1 multiplies it by 0.45359237, and code 3
        // by 6.35029318, so 11 becomes about 69.853.
        assertEquals(70.0, ParseUtils.toWeight(row("2024", "1", "1", "70"), 2).getWeightOrigin(), 1e-9);
        assertEquals(70.0 * 0.45359237, ParseUtils.toWeight(row("2024", "1", "2", "70"), 1).getWeightOrigin(), 1e-3);
        assertEquals(11 * 6.35029318, ParseUtils.toWeight(row("2024", "1", "3", "11"), 3).getWeightOrigin(), 1e-3);
        // A fifth field is read as fat after trimming its spaces, and the three date fields are
        // packed into one yyyymmdd value.
        Weight withFat = ParseUtils.toWeight(row("2024", "1", "4", "70", " 22.5 "), 2);
        assertEquals(22.5, withFat.getFat(), 1e-9);
        assertEquals(20240104, withFat.getDateAdded());
        // toWeight returns null for a day past the end of its month instead of throwing.
        assertNull(ParseUtils.toWeight(row("2024", "1", "32", "70"), 2));

        // A line with fewer than four fields makes the whole file invalid.
        File csv = tmp.newFile("short.csv");
        Files.write(csv.toPath(), "Year,Month,Day,Weight\n2024,1,5\n".getBytes(StandardCharsets.UTF_8));
        BackupCsvActivity activity = Robolectric.buildActivity(BackupCsvActivity.class).setup().get();
        click(activity.findViewById(R.id.file_layout));
        pickFile(activity, csv);
        click(activity.findViewById(R.id.btn_import));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TextView error = activity.findViewById(R.id.error_message);
        // The short line makes the import show the invalid CSV message and keep the save button
        // hidden, so nothing can be saved from that file.
        assertEquals(activity.getString(R.string.msg_error_file_csv_invalid), error.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_save).getVisibility());
    }
}
