package com.valberen.dietplan.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import org.achartengine.GraphicalView;
import org.achartengine.chart.XYChart;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The host's part of the start command: boots the Application and the manifest's launcher under
 * Robolectric, prints the screen and takes typed commands from stdin. Run through RunApp (not a test:
 * surefire runs only *Test classes).
 */
@RunWith(RobolectricTestRunner.class)
public class AppSession {

    /** One shown activity and the intent (with its request code) that started it. */
    static class Screen {
        ActivityController<? extends Activity> controller;
        ShadowActivity.IntentForResult request;
    }

    private final List<Screen> stack = new ArrayList<>();
    private ShadowActivity.IntentForResult pendingExternal;
    /** The last link the app handed to another app (a browser). */
    private String lastLink;
    private int toastsShown;
    /** The app's widgets placed on the home screen. */
    private final List<Integer> widgets = new ArrayList<>();
    /** The page each web view was last given. */
    private final java.util.Map<View, Object> pages = new java.util.WeakHashMap<>();
    private ShadowActivity.PermissionsRequest pendingPermissions;
    private ShadowActivity.PermissionsRequest answeredPermissions;
    /** Threads running before the session (the host's, the servers'): not background work of the app. */
    private final java.util.Set<Thread> hostThreads = new java.util.HashSet<>();
    private long waited;
    /** AsyncTasks of the app queued or running. */
    private final java.util.concurrent.atomic.AtomicInteger tasks = new java.util.concurrent.atomic.AtomicInteger();

    @Test
    public void run() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        System.out.println("app=" + RuntimeEnvironment.getApplication().getClass().getName());
        if (launchers.isEmpty()) {
            System.out.println("The launcher activity is not in the build yet.");
            return;
        }
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getState() == Thread.State.RUNNABLE) hostThreads.add(t);
        }
        // The restarts (language, template, cloud restore) start the launcher, then call System.exit.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkPermission(java.security.Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exit();
            }
        });
        // The device's other apps that the app looks for (a camera, a store), and Android's media store.
        IntentFilter camera = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE), store = new IntentFilter(Intent.ACTION_VIEW);
        store.addDataScheme("market");
        for (IntentFilter f : new IntentFilter[]{camera, store}) {
            f.addCategory(Intent.CATEGORY_DEFAULT);
            ComponentName cn = f == camera ? new ComponentName("com.android.camera", "com.android.camera.Camera")
                    : new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
            shadowOf(app().getPackageManager()).addActivityIfNotPresent(cn);
            shadowOf(app().getPackageManager()).addIntentFilterForActivity(cn, f);
        }
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // AsyncTasks run one after another as AsyncTask's default (serial) executor runs them, counted from queued to done.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            tasks.incrementAndGet();
            android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    tasks.decrementAndGet();
                }
            });
        });
        try {
            String name = launchers.get(0).activityInfo.name;
            open(new Intent(main).setComponent(new ComponentName(RuntimeEnvironment.getApplication(), name)), null);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            steady();
            print();
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) continue;
                if (line.equals("quit")) break;
                try {
                    command(line);
                } catch (Throwable t) {
                    failed(t);
                }
                steady();
                if (stack.isEmpty()) {
                    System.out.println("(app closed)");
                    break;
                }
                print();
            }
        } finally {
            System.setSecurityManager(previous);
        }
    }

    /** System.exit called by the app: the process would end; its screens go and the activity it started goes on. */
    static class Exit extends SecurityException {
    }

    /** Settles; a crash or an exit in a posted task is reported and the session settles again. */
    private void steady() {
        for (int i = 0; i < 3; i++) {
            try {
                settle();
                return;
            } catch (Throwable t) {
                failed(t);
            }
        }
    }

    private void failed(Throwable t) {
        Throwable root = t;
        for (Throwable c = t; c != null; c = c.getCause()) {
            if (c instanceof Exit) {
                System.out.println("(System.exit: restart)");
                for (Screen s : stack) s.controller.get().finish();
                return;
            }
            root = c;
        }
        System.out.println("! " + t + (root == t ? "" : " (cause: " + root + " at " + root.getStackTrace()[0] + ")"));
    }

    private void command(String line) throws Exception {
        String[] p = line.split("\\s+", 3);
        switch (p[0]) {
            case "click": {
                View v = find(p[1], p.length > 2 ? Integer.parseInt(p[2].trim()) : 0);
                System.out.println("click " + p[1] + " -> " + v.performClick());
                break;
            }
            case "type": {
                TextView v = (TextView) find(p[1], 0);
                v.setText(p.length > 2 ? p[2].replace("\\n", "\n") : "");
                break;
            }
            case "long":
                // long ID [N] | long row [ID] N: a finger held on a view or on a list's row.
                if (!p[1].equals("row")) {
                    View v = find(p[1], p.length > 2 ? Integer.parseInt(p[2].trim()) : 0);
                    System.out.println("long " + p[1] + " -> " + v.performLongClick());
                    break;
                }
                p = line.substring(line.indexOf("row")).split("\\s+", 3);
            case "row": {
                // row [ID] N: the N-th row of a list, grid or recycler: the top popup's, dialog's or screen's first.
                boolean hold = line.startsWith("long");
                int n = Integer.parseInt(p[p.length - 1].trim());
                View list = p.length > 2 ? find(p[1], 0) : java.util.Objects.requireNonNull(first(v -> v instanceof RecyclerView
                        || v instanceof AdapterView && !(v instanceof android.widget.AbsSpinner), 0), "no shown list");
                boolean done;
                if (list instanceof RecyclerView) {
                    ((RecyclerView) list).scrollToPosition(n);
                    ShadowLooper.idleMainLooper();
                    View item = ((RecyclerView) list).findViewHolderForAdapterPosition(n).itemView;
                    done = hold ? press(item).performLongClick() : tap(item).performClick();
                } else if (hold) {
                    AbsListView a = (AbsListView) list;
                    done = ReflectionHelpers.callInstanceMethod(AbsListView.class, a, "performLongPress",
                            ClassParameter.from(View.class, a.getChildAt(n - a.getFirstVisiblePosition())),
                            ClassParameter.from(int.class, n), ClassParameter.from(long.class, a.getItemIdAtPosition(n)));
                } else {
                    AdapterView<?> a = (AdapterView<?>) list;
                    View row = a.getChildAt(n - a.getFirstVisiblePosition());
                    View part = row == null ? null : tap(row);
                    done = a.getOnItemClickListener() == null && part != null && part.hasOnClickListeners() ? part.performClick()
                            : a.performItemClick(row, n, a.getItemIdAtPosition(n));
                }
                System.out.println((hold ? "long row " : "row ") + n + " -> " + done);
                break;
            }
            case "date":
            case "time": {
                // date YYYY-MM-DD | time HH:MM: sets the shown picker; a dialog's is confirmed with its OK button.
                String[] f = p[1].split("[-:]");
                View v = find(p[0].equals("date") ? "DatePicker#0" : "TimePicker#0", 0);
                if (v instanceof DatePicker) {
                    ((DatePicker) v).updateDate(Integer.parseInt(f[0]), Integer.parseInt(f[1]) - 1, Integer.parseInt(f[2]));
                } else {
                    ((TimePicker) v).setHour(Integer.parseInt(f[0]));
                    ((TimePicker) v).setMinute(Integer.parseInt(f[1]));
                }
                View ok = v.getRootView().findViewById(android.R.id.button1);
                if (v.getRootView() != top().getWindow().getDecorView() && ok != null) ok.performClick();
                break;
            }
            case "wait": {
                // wait N: N seconds pass; delayed posts, timers and due alarms run. The wall clock (System.
                // currentTimeMillis) is the machine's here, so a wall-clock alarm is due by the time waited.
                long seconds = Long.parseLong(p[1].trim());
                waited += seconds * 1000;
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
                ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
                for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
                    if (a.getTriggerAtMs() <= (a.getType() < AlarmManager.ELAPSED_REALTIME_WAKEUP
                            ? System.currentTimeMillis() + waited : SystemClock.elapsedRealtime())) alarms.fireAlarm(a);
                }
                break;
            }
            case "start": {
                // start CLASS [key=value ...]: a manifest activity or service, as am start / am startservice would.
                PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(),
                        PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
                List<ComponentInfo> all = new ArrayList<>(java.util.Arrays.asList(info.activities));
                all.addAll(java.util.Arrays.asList(info.services));
                for (ComponentInfo c : all) {
                    if (!c.name.equals(p[1]) && !c.name.endsWith("." + p[1])) continue;
                    Intent intent = extras(new Intent().setClassName(app(), c.name), p.length > 2 ? p[2] : "");
                    if (c instanceof ServiceInfo) top().startService(intent);
                    else top().startActivity(intent);
                    return;
                }
                throw new IllegalArgumentException("no activity or service " + p[1]);
            }
            case "view": {
                // view URI: an ACTION_VIEW link, resolved through the manifest's intent filters. A web link is
                // opened as a browser would: its redirect (e.g. back to a wta:// link) is followed.
                String uri = p.length > 1 ? p[1] : lastLink;
                if (uri.startsWith("http")) {
                    java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(uri).openConnection();
                    c.setInstanceFollowRedirects(false);
                    String location = c.getHeaderField("Location");
                    System.out.println("browser: " + c.getResponseCode() + (location == null ? "" : " -> " + location));
                    if (location == null) break;
                    uri = location;
                }
                top().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE));
                break;
            }
            case "notify": {
                // notify N: opens the N-th posted notification (its content intent).
                StatusBarNotification s = notifications().getActiveNotifications()[Integer.parseInt(p[1].trim())];
                s.getNotification().contentIntent.send();
                if ((s.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) notifications().cancel(s.getTag(), s.getId());
                break;
            }
            case "set": {
                // set ID N: a selector's position or value (spinner, seek bar, number picker, switch, wheel, pager).
                // A seek bar is moved and a number picker turned as a finger does: their listeners see a user's change.
                View v = find(p[1], 0);
                int n = Integer.parseInt(p[2].trim());
                if (v instanceof android.widget.AdapterView) ((android.widget.AdapterView<?>) v).setSelection(n);
                else if (v instanceof android.widget.AbsSeekBar) {
                    ReflectionHelpers.callInstanceMethod(android.widget.AbsSeekBar.class, v, "onStartTrackingTouch");
                    ReflectionHelpers.callInstanceMethod(android.widget.ProgressBar.class, v, "setProgressInternal",
                            ClassParameter.from(int.class, n), ClassParameter.from(boolean.class, true), ClassParameter.from(boolean.class, false));
                    ReflectionHelpers.callInstanceMethod(android.widget.AbsSeekBar.class, v, "onStopTrackingTouch");
                } else if (v instanceof android.widget.NumberPicker) ReflectionHelpers.callInstanceMethod(android.widget.NumberPicker.class, v,
                        "setValueInternal", ClassParameter.from(int.class, n), ClassParameter.from(boolean.class, true));
                else if (v instanceof android.widget.ProgressBar) ((android.widget.ProgressBar) v).setProgress(n);
                else if (v instanceof android.widget.CompoundButton) ((android.widget.CompoundButton) v).setChecked(n != 0);
                else v.getClass().getMethod("setCurrentItem", int.class).invoke(v, n);
                break;
            }
            case "nav": {
                // The toolbar's navigation button (the drawer toggle or up).
                List<View> bars = new ArrayList<>();
                collect(top().getWindow().getDecorView(), androidx.appcompat.widget.Toolbar.class::isInstance, bars);
                for (View bar : bars) {
                    for (int i = 0; i < ((ViewGroup) bar).getChildCount(); i++) {
                        View child = ((ViewGroup) bar).getChildAt(i);
                        if (child instanceof android.widget.ImageButton) {
                            System.out.println("nav -> " + child.performClick());
                            return;
                        }
                    }
                }
                throw new IllegalStateException("no navigation button");
            }
            case "menu": {
                // An item of a toolbar's menu (its own click listener first), else the options menu.
                int id = id(p[1]);
                List<View> bars = new ArrayList<>();
                collect(top().getWindow().getDecorView(), androidx.appcompat.widget.Toolbar.class::isInstance, bars);
                Boolean done = null;
                for (View bar : bars) {
                    android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) bar).getMenu();
                    if (menu.findItem(id) != null) {
                        done = menu.performIdentifierAction(id, 0);
                        break;
                    }
                }
                System.out.println("menu " + p[1] + " -> " + (done != null ? done : shadowOf(top()).clickMenuItem(id)));
                break;
            }
            case "back":
                List<Dialog> open = openDialogs();
                View shown = roots().get(0);
                if (popup(shown)) {
                    shown.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
                    shown.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
                } else if (!open.isEmpty()) open.get(open.size() - 1).onBackPressed();
                else {
                    // The back key as Android hands it to the activity: onKeyDown / onKeyUp, then onBackPressed.
                    top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
                    top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
                }
                break;
            case "allow":
            case "deny": {
                // allow | deny: the user's answer to the permission dialog the app asked for.
                if (pendingPermissions == null) throw new IllegalStateException("no permission request is waiting");
                int[] grants = new int[pendingPermissions.requestedPermissions.length];
                if (p[0].equals("allow")) {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(pendingPermissions.requestedPermissions);
                } else {
                    java.util.Arrays.fill(grants, android.content.pm.PackageManager.PERMISSION_DENIED);
                }
                top().onRequestPermissionsResult(pendingPermissions.requestCode,
                        pendingPermissions.requestedPermissions, grants);
                pendingPermissions = null;
                break;
            }
            case "result": {
                // result CODE [key=value ...]: what a camera, scanner or picker would hand back.
                if (pendingExternal == null) throw new IllegalStateException("no outside activity is waiting");
                // A camera writes its picture into the EXTRA_OUTPUT uri; photo=YYYY-MM-DD: the gallery's photo taken that day.
                Intent data = extras(new Intent(), p.length > 2 ? p[2] : "");
                Uri output = pendingExternal.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                if (output != null && p[1].equals("-1")) {
                    try (java.io.OutputStream out = app().getContentResolver().openOutputStream(output)) {
                        picture(out);
                    }
                }
                if (data.hasExtra("photo")) data.setData(Media.add(data.getStringExtra("photo"))).removeExtra("photo");
                shadowOf(top()).receiveResult(pendingExternal.intent, Integer.parseInt(p[1]), data);
                pendingExternal = null;
                break;
            }
            case "widgets": {
                // widgets: the app's home-screen widgets, placed once as on a home screen (their providers' update
                // runs), and their views.
                ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(app()));
                if (widgets.isEmpty()) {
                    // Android hands a manifest receiver only the broadcasts that name it: an update goes to the provider it names.
                    for (ShadowApplication.Wrapper w : shadowOf(app()).getRegisteredReceivers()) {
                        if (w.broadcastReceiver instanceof AppWidgetProvider) w.intentFilter = new IntentFilter();
                    }
                    for (ActivityInfo r : app().getPackageManager().getPackageInfo(app().getPackageName(),
                            PackageManager.GET_RECEIVERS | PackageManager.GET_META_DATA).receivers) {
                        if (r.metaData == null || !r.metaData.containsKey(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER)) continue;
                        XmlResourceParser x = app().getResources().getXml(r.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
                        while (x.next() != XmlResourceParser.START_TAG) ;
                        widgets.add(home.createWidget(Class.forName(r.name).asSubclass(AppWidgetProvider.class),
                                x.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0)));
                    }
                }
                for (int w : widgets) {
                    System.out.println("[widget] " + home.getAppWidgetProviderFor(w).getClass().getSimpleName());
                    walk(home.getViewFor(w), "  ");
                }
                break;
            }
            default:
                System.out.println("commands: click ID [N] | long ID [N] | long row [ID] N | type ID TEXT | set ID N | row [ID] N | date Y-M-D | time H:M"
                        + " | wait S | start CLASS [k=v ...] | view [URI] | notify N | menu ID | back | result CODE [k=v ...]"
                        + " | widgets | nav | allow | deny | quit   (ID may be Class#N, e.g. EditText#0)");
        }
    }

    /**
     * key=value pairs as extras (key:i=3 int, key:l=5 long, key:b=true boolean, else a string; key="a b" a value with
     * spaces); uri=... the data.
     */
    private Intent extras(Intent intent, String pairs) {
        java.util.regex.Matcher kv = java.util.regex.Pattern.compile("(\\S+?)=(\"([^\"]*)\"|\\S*)").matcher(pairs);
        while (kv.find()) {
            String[] pair = {kv.group(1), kv.group(3) != null ? kv.group(3) : kv.group(2)};
            String[] key = pair[0].split(":");
            if (pair[0].equals("uri")) intent.setData(Uri.parse(pair[1]));
            else if (pair[0].endsWith(":i")) intent.putExtra(key[0], Integer.parseInt(pair[1]));
            else if (pair[0].endsWith(":l")) intent.putExtra(key[0], Long.parseLong(pair[1]));
            else if (pair[0].endsWith(":b")) intent.putExtra(key[0], Boolean.parseBoolean(pair[1]));
            else intent.putExtra(key[0], pair[1]);
        }
        return intent;
    }

    /** A small picture, as a camera takes one. */
    static void picture(java.io.OutputStream out) throws java.io.IOException {
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", out);
    }

    /**
     * Android's media store as a gallery answers: a picked photo's row (its file, the day it was taken) and its file; an
     * image the app inserts gets its row and file and its content://media address.
     */
    public static class Media extends ContentProvider {
        static final List<java.io.File> files = new ArrayList<>();
        static final List<Long> taken = new ArrayList<>();

        /** A photo taken on that day (YYYY-MM-DD) in the device's camera folder; its content://media uri. */
        static Uri add(String day) throws java.io.IOException {
            java.io.File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            dir.mkdirs();
            java.io.File file = new java.io.File(dir, "IMG_" + day + "_" + files.size() + ".jpg");
            try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
                picture(out);
            }
            files.add(file);
            taken.add(java.time.LocalDate.parse(day).atTime(12, 0).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(files.size()));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            int i = Integer.parseInt(uri.getLastPathSegment()) - 1;
            java.util.Map<String, Object> row = new java.util.HashMap<>();
            row.put(MediaStore.Images.Media._ID, i + 1);
            row.put(MediaStore.Images.Media.DATA, files.get(i).getPath());
            row.put(MediaStore.Images.Media.DISPLAY_NAME, files.get(i).getName());
            row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            row.put(MediaStore.Images.Media.SIZE, files.get(i).length());
            row.put(MediaStore.Images.Media.DATE_TAKEN, taken.get(i));
            row.put(MediaStore.Images.Media.DATE_MODIFIED, taken.get(i) / 1000);
            row.put(MediaStore.Images.Media.DATE_ADDED, taken.get(i) / 1000);
            MatrixCursor c = new MatrixCursor(columns != null ? columns : row.keySet().toArray(new String[0]));
            c.addRow(java.util.Arrays.stream(c.getColumnNames()).map(row::get).toArray());
            return c;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(files.get(Integer.parseInt(uri.getLastPathSegment()) - 1), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // An image the app adds (insertImage): its row now, its file when the app writes it.
            java.io.File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            files.add(new java.io.File(dir, values.getAsString(MediaStore.Images.Media.DISPLAY_NAME) + "_" + files.size() + ".jpg"));
            taken.add(System.currentTimeMillis());
            return Uri.withAppendedPath(uri, String.valueOf(files.size()));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** What a finger on the row hits: the row if it takes clicks, else its first part that does. */
    private View tap(View row) {
        List<View> hits = new ArrayList<>();
        collect(row, View::hasOnClickListeners, hits);
        return hits.isEmpty() ? row : hits.get(0);
    }

    /** What a finger held on the row hits: its first part (or itself) that takes long clicks, else the row. */
    private View press(View row) {
        List<View> hits = new ArrayList<>();
        collect(row, View::hasOnLongClickListeners, hits);
        return hits.isEmpty() ? row : hits.get(0);
    }

    private Activity top() {
        return stack.get(stack.size() - 1).controller.get();
    }

    private void open(Intent intent, ShadowActivity.IntentForResult request) throws Exception {
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        Screen s = new Screen();
        s.request = request;
        @SuppressWarnings("unchecked")
        ActivityController<? extends Activity> c =
                Robolectric.buildActivity((Class<? extends Activity>) cls, intent);
        s.controller = c;
        if (!stack.isEmpty() && !top().isFinishing()) stack.get(stack.size() - 1).controller.pause().stop();
        stack.add(s);
        System.out.println("== " + cls.getSimpleName());
        c.setup();
    }

    /** FLAG_ACTIVITY_CLEAR_TOP: Android closes a shown screen of the target's class (standard launch) and those above it. */
    private void clearTop(Intent intent) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) return;
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (!stack.get(i).controller.get().getClass().getName().equals(intent.getComponent().getClassName())) continue;
            top().finish();
            stack.remove(stack.size() - 1).controller.pause().stop().destroy();
            while (stack.size() > i) {
                top().finish();
                stack.remove(stack.size() - 1).controller.destroy();
            }
            return;
        }
    }

    /** Lets the main looper run, then follows started and finished activities. */
    private void settle() throws Exception {
        for (int round = 0; round < 20 && !stack.isEmpty(); round++) {
            passTime();
            quiet();
            for (int i = stack.size() - 2; i >= 0; i--) {
                if (stack.get(i).controller.get().isFinishing()) {
                    stack.get(i).controller.destroy();
                    stack.remove(i);
                }
            }
            Screen top = stack.get(stack.size() - 1);
            ShadowActivity shadow = shadowOf(top.controller.get());
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                runService(service);
                continue;
            }
            ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
            if (asked != null && asked != pendingPermissions && asked != answeredPermissions) {
                pendingPermissions = asked;
                answeredPermissions = asked;
                System.out.println("permission request: " + java.util.Arrays.toString(asked.requestedPermissions)
                        + " (answer: allow | deny)");
            }
            ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
            if (next != null) {
                Intent intent = next.intent;
                if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) continue;
                ComponentName cn = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
                // The app's own screens are shown; a library's activity (scanner camera, file picker) stands for
                // another app or a device, whose answer comes through the result command.
                if (cn != null && cn.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())
                        && cn.getClassName().startsWith("com.valberen.")) {
                    intent.setComponent(cn);
                    clearTop(intent);
                    open(intent, next);
                } else {
                    if (intent.getData() != null) lastLink = intent.getDataString();
                    System.out.println("started outside activity: " + intent.toUri(0)
                            + (next.requestCode >= 0 ? " (waiting for: result CODE ...)" : ""));
                    if (next.requestCode >= 0) pendingExternal = next;
                }
                continue;
            }
            if (top.controller.get().isFinishing()) {
                ShadowActivity finished = shadowOf(top.controller.get());
                top.controller.pause().stop().destroy();
                stack.remove(stack.size() - 1);
                if (!stack.isEmpty()) {
                    Screen under = stack.get(stack.size() - 1);
                    if (top.request != null && top.request.requestCode >= 0) {
                        shadowOf(under.controller.get()).receiveResult(top.request.intent,
                                finished.getResultCode(), finished.getResultIntent());
                    }
                    under.controller.restart().resume();
                    System.out.println("== " + under.controller.get().getClass().getSimpleName());
                }
                continue;
            }
            break;
        }
    }

    /**
     * Idles the main looper until nothing is due on it, no AsyncTask is queued or running and no background thread
     * (executor, a call to a replacement server) is working, for 15 s at most. Quiet must hold on three checks in a row,
     * so a task just handed to a waiting pool thread has woken it.
     */
    private void quiet() throws InterruptedException {
        List<String> busy = new ArrayList<>();
        for (int i = 0, still = 0; i < 1500; i++) {
            ShadowLooper.idleMainLooper();
            busy.clear();
            if (tasks.get() > 0) busy.add(tasks.get() + " AsyncTask");
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t != Thread.currentThread() && !hostThreads.contains(t)
                        && (t.getState() == Thread.State.RUNNABLE || t.getState() == Thread.State.BLOCKED)) busy.add(t.getName());
            }
            still = busy.isEmpty() && shadowOf(Looper.getMainLooper()).isIdle() ? still + 1 : 0;
            if (still == 3) return;
            Thread.sleep(10);
        }
        System.out.println("(still working after 15 s: " + busy + ")");
    }

    /**
     * Time passes on every screen as while a user looks at it: a second of frames, so short delayed posts run; nothing
     * draws here, so a sliding drawer is stepped frame by frame until it settles.
     */
    private void passTime() {
        if (stack.isEmpty()) return;
        List<View> drawers = new ArrayList<>();
        collect(top().getWindow().getDecorView(), androidx.drawerlayout.widget.DrawerLayout.class::isInstance, drawers);
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            drawers.forEach(View::computeScroll);
        }
        roots().forEach(this::loadPages);
        ShadowLooper.idleMainLooper();
    }

    /** A page a web view was asked for loads, as on a device: its clients hear it start, reach 100 % and finish. */
    private void loadPages(View v) {
        if (v instanceof WebView) {
            ShadowWebView w = shadowOf((WebView) v);
            Object page = w.getLastLoadedUrl() != null ? w.getLastLoadedUrl() : w.getLastLoadDataWithBaseURL();
            if (page != null && pages.put(v, page) != page) {
                String url = page instanceof String ? (String) page : ((ShadowWebView.LoadDataWithBaseURL) page).baseUrl;
                if (w.getWebViewClient() != null) w.getWebViewClient().onPageStarted((WebView) v, url, null);
                if (w.getWebChromeClient() != null) w.getWebChromeClient().onProgressChanged((WebView) v, 100);
                if (w.getWebViewClient() != null) w.getWebViewClient().onPageFinished((WebView) v, url);
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) loadPages(((ViewGroup) v).getChildAt(i));
    }

    /** Runs a service the app started, as the system would. */
    @SuppressWarnings("unchecked")
    private void runService(Intent intent) throws Exception {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            System.out.println("started outside service: " + intent);
            return;
        }
        Class<?> cls = Class.forName(cn.getClassName());
        System.out.println("service " + cls.getSimpleName());
        if (android.app.IntentService.class.isAssignableFrom(cls)) {
            Robolectric.buildIntentService((Class<? extends android.app.IntentService>) cls, intent).create().handleIntent();
        } else {
            Robolectric.buildService((Class<? extends android.app.Service>) cls, intent).create().startCommand(0, 1);
        }
    }

    private void print() {
        List<android.widget.Toast> toasts = shadowOf(app()).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            android.widget.Toast toast = toasts.get(toastsShown);
            Object text = ReflectionHelpers.getField(Shadow.extract(toast), "text");
            System.out.println("toast: " + (text == null ? "" : text));
            if (text == null && toast.getView() != null) walk(toast.getView(), "  ");
        }
        Activity a = top();
        System.out.println("[" + a.getClass().getSimpleName() + "] " + a.getTitle());
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (i < roots.size() - 1) System.out.println(popup(roots.get(i)) ? "[popup]" : "[dialog]");
            walk(roots.get(i), "  ");
        }
        StatusBarNotification[] posted = notifications().getActiveNotifications();
        for (int i = 0; i < posted.length; i++) {
            Bundle x = posted[i].getNotification().extras;
            System.out.println("notification " + i + ": " + x.getCharSequence(Notification.EXTRA_TITLE) + " / "
                    + x.getCharSequence(Notification.EXTRA_TEXT));
        }
    }

    /** A chart stand-in's data, "label: x=y ..." a series, or null for another view. */
    private String chart(View v) {
        List<String> series = new ArrayList<>();
        if (v instanceof Chart && ((Chart<?>) v).getData() != null) {
            XAxis axis = ((Chart<?>) v).getXAxis();
            for (IDataSet<?> set : ((Chart<?>) v).getData().getDataSets()) {
                StringBuilder s = new StringBuilder(set.getLabel() + ":");
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    String x;
                    try {
                        x = e instanceof PieEntry ? ((PieEntry) e).getLabel() : axis.getValueFormatter().getFormattedValue(e.getX(), axis);
                    } catch (RuntimeException noLabel) {
                        x = num(e.getX());
                    }
                    s.append(' ').append(x).append('=').append(num(e.getY()));
                }
                series.add(s.toString());
            }
        } else if (v instanceof GraphicalView && ((GraphicalView) v).getChart() instanceof XYChart) {
            XYMultipleSeriesDataset data = ((XYChart) ((GraphicalView) v).getChart()).getDataset();
            for (int k = 0; k < data.getSeriesCount(); k++) {
                XYSeries set = data.getSeriesAt(k);
                StringBuilder s = new StringBuilder(set.getTitle() + ":");
                for (int i = 0; i < set.getItemCount(); i++) {
                    s.append(' ').append(set instanceof TimeSeries ? new java.sql.Date((long) set.getX(i)).toString()
                            : num(set.getX(i))).append('=').append(num(set.getY(i)));
                }
                series.add(s.toString());
            }
        }
        return series.isEmpty() ? null : String.join(" | ", series);
    }

    /** A web view's loaded address, or the base address and the text of the page it was given. */
    private static String web(WebView v) {
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(v).getLastLoadDataWithBaseURL();
        String url = shadowOf(v).getLastLoadedUrl();
        if (url != null || page == null) return url;
        String text = page.data.replaceAll("(?s)<(script|style).*?</\\1>|<[^>]*>", " ").replaceAll("\\s+", " ").trim();
        return page.baseUrl + " page: " + (text.isEmpty() ? page.data.length() + " chars of html"
                : text.length() > 150 ? text.substring(0, 150) + "..." : text);
    }

    private static String num(double d) {
        return String.format(java.util.Locale.ROOT, "%.2f", d).replaceAll("\\.?0+$", "");
    }

    private void walk(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String idName = v.getId() != View.NO_ID && v.getId() > 0 ? name(v.getId()) : null;
        String text = v instanceof TextView ? String.valueOf(((TextView) v).getText()) : null;
        if (v instanceof EditText && (text == null || text.isEmpty()) && ((EditText) v).getHint() != null) {
            text = "hint:" + ((EditText) v).getHint();
        }
        String chart = v instanceof WebView ? web((WebView) v) : chart(v);
        if (idName != null || (text != null && !text.isEmpty()) || chart != null) {
            System.out.println(indent + (idName == null ? "-" : idName) + " " + v.getClass().getSimpleName()
                    + (text == null || text.isEmpty() ? "" : " \"" + text.replace('\n', ' ') + "\"")
                    + (v instanceof android.widget.CompoundButton ? (((android.widget.CompoundButton) v).isChecked() ? " [on]" : " [off]") : "")
                    + (chart == null ? "" : " {" + chart + "}"));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (!offPage(g, g.getChildAt(i))) walk(g.getChildAt(i), indent);
        }
    }

    private String name(int id) {
        try {
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (Exception e) {
            return null;
        }
    }

    private int id(String name) {
        if (name.matches("\\d+")) return Integer.parseInt(name);
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
                RuntimeEnvironment.getApplication().getPackageName());
        if (id == 0) id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "android");
        if (id == 0) throw new IllegalArgumentException("no id " + name);
        return id;
    }

    /**
     * The n-th shown view with that id (the app's, else the platform's) or of that class ("EditText#1": the
     * class or one it extends, index after #), in the top-most window holding one (popup, dialog, activity).
     */
    private View find(String name, int n) {
        List<Predicate<View>> tests = new ArrayList<>();
        int hash = name.indexOf('#');
        if (hash > 0) {
            String kind = name.substring(0, hash);
            n = Integer.parseInt(name.substring(hash + 1));
            tests.add(v -> {
                for (Class<?> c = v.getClass(); c != null; c = c.getSuperclass()) {
                    if (c.getSimpleName().equals(kind)) return true;
                }
                return false;
            });
        } else {
            int id = id(name);
            int platform = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "android");
            tests.add(v -> v.getId() == id);
            if (platform != 0 && platform != id) tests.add(v -> v.getId() == platform);
        }
        for (Predicate<View> test : tests) {
            View v = first(test, n);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no shown view " + name + " #" + n);
    }

    /** The n-th shown view passing the test in the top-most window that has any, else null. */
    private View first(Predicate<View> test, int n) {
        for (View root : roots()) {
            List<View> found = new ArrayList<>();
            collect(root, test, found);
            if (!found.isEmpty()) return found.size() > n ? found.get(n) : null;
        }
        return null;
    }

    /** The shown windows, top-most first: popups (menus, drop-downs), dialogs (newest first), the activity. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (popup(v) && v.isShown()) roots.add(0, v);
        }
        List<Dialog> dialogs = openDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) roots.add(dialogs.get(i).getWindow().getDecorView());
        roots.add(top().getWindow().getDecorView());
        return roots;
    }

    private static boolean popup(View root) {
        int type = ((WindowManager.LayoutParams) root.getLayoutParams()).type;
        return type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW;
    }

    /** Dialogs and sheets shown now, oldest first (a picker's DialogFragment included). */
    private List<Dialog> openDialogs() {
        List<Dialog> open = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            android.content.Context c = d.getContext();
            while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
            // A dialog of a screen that is gone (closed, or left behind by a restart) is not shown.
            if (c instanceof Activity && (((Activity) c).isFinishing() || ((Activity) c).isDestroyed())) continue;
            if (d.isShowing() && d.getWindow() != null && !open.contains(d)) open.add(d);
        }
        return open;
    }

    private void collect(View v, Predicate<View> test, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (test.test(v)) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (!offPage((ViewGroup) v, ((ViewGroup) v).getChildAt(i))) collect(((ViewGroup) v).getChildAt(i), test, out);
            }
        }
    }

    /** A pager's page other than its current item (kept by the pager beside the shown one): not shown. */
    private static boolean offPage(ViewGroup parent, View child) {
        if (!(parent instanceof androidx.viewpager.widget.ViewPager)) return false;
        androidx.viewpager.widget.ViewPager.LayoutParams lp = (androidx.viewpager.widget.ViewPager.LayoutParams) child.getLayoutParams();
        return !lp.isDecor && (int) ReflectionHelpers.getField(lp, "position") != ((androidx.viewpager.widget.ViewPager) parent).getCurrentItem();
    }
}
