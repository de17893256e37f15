package com.valberen.dietplan.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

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
    private String lastToast;
    private ShadowActivity.PermissionsRequest pendingPermissions;
    private ShadowActivity.PermissionsRequest answeredPermissions;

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
        String name = launchers.get(0).activityInfo.name;
        open(new Intent(main).setComponent(new ComponentName(RuntimeEnvironment.getApplication(), name)), null);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        print();
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (line.equals("quit")) break;
            try {
                command(line);
            } catch (Throwable t) {
                System.out.println("! " + t);
            }
            settle();
            if (stack.isEmpty()) {
                System.out.println("(app closed)");
                break;
            }
            print();
        }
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
                v.setText(p.length > 2 ? p[2] : "");
                break;
            }
            case "set": {
                // set ID N: a selector's position or value (spinner, seek bar, switch, wheel, pager).
                View v = find(p[1], 0);
                int n = Integer.parseInt(p[2].trim());
                if (v instanceof android.widget.AdapterView) ((android.widget.AdapterView<?>) v).setSelection(n);
                else if (v instanceof android.widget.ProgressBar) ((android.widget.ProgressBar) v).setProgress(n);
                else if (v instanceof android.widget.CompoundButton) ((android.widget.CompoundButton) v).setChecked(n != 0);
                else v.getClass().getMethod("setCurrentItem", int.class).invoke(v, n);
                break;
            }
            case "nav": {
                // The toolbar's navigation button (the drawer toggle or up).
                List<View> bars = new ArrayList<>();
                collectType(top().getWindow().getDecorView(), androidx.appcompat.widget.Toolbar.class, bars);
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
                collectType(top().getWindow().getDecorView(), androidx.appcompat.widget.Toolbar.class, bars);
                boolean done = false;
                for (View bar : bars) {
                    android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) bar).getMenu();
                    if (menu.findItem(id) != null) {
                        done = menu.performIdentifierAction(id, 0);
                        break;
                    }
                }
                System.out.println("menu " + p[1] + " -> " + (done || shadowOf(top()).clickMenuItem(id)));
                break;
            }
            case "back":
                List<Dialog> open = openDialogs();
                if (!open.isEmpty()) open.get(open.size() - 1).onBackPressed();
                else top().onBackPressed();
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
                Intent data = new Intent();
                if (p.length > 2) {
                    for (String kv : p[2].split("\\s+")) {
                        String[] pair = kv.split("=", 2);
                        if (pair[0].equals("uri")) data.setData(android.net.Uri.parse(pair[1]));
                        else data.putExtra(pair[0], pair[1]);
                    }
                }
                shadowOf(top()).receiveResult(pendingExternal.intent, Integer.parseInt(p[1]), data);
                pendingExternal = null;
                break;
            }
            default:
                System.out.println("commands: click ID [N] | type ID TEXT | set ID N | menu ID | back | result CODE [k=v ...]"
                        + " | nav | allow | deny | quit");
        }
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
        c.setup();
        System.out.println("== " + cls.getSimpleName());
    }

    /** Lets the main looper run, then follows started and finished activities. */
    private void settle() throws Exception {
        for (int round = 0; round < 20 && !stack.isEmpty(); round++) {
            // Background work (AsyncTask, a server answer) gets a moment to post its result.
            for (int wait = 0; wait < 10; wait++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(30);
            }
            ShadowLooper.idleMainLooper();
            stepDrawers();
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
                    open(intent, next);
                } else {
                    System.out.println("started outside activity: " + intent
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

    /** Nothing draws here, so a sliding drawer is stepped frame by frame until it settles. */
    private void stepDrawers() {
        if (stack.isEmpty()) return;
        List<View> drawers = new ArrayList<>();
        collectType(top().getWindow().getDecorView(), androidx.drawerlayout.widget.DrawerLayout.class, drawers);
        for (View d : drawers) {
            for (int frame = 0; frame < 60; frame++) {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
                d.computeScroll();
            }
            ShadowLooper.idleMainLooper();
        }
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
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) System.out.println("toast: " + toast);
        lastToast = toast;
        Activity a = top();
        System.out.println("[" + a.getClass().getSimpleName() + "] " + a.getTitle());
        walk(a.getWindow().getDecorView(), "  ");
        for (Dialog d : openDialogs()) {
            System.out.println("[dialog]");
            walk(d.getWindow().getDecorView(), "  ");
        }
    }

    private void walk(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String idName = v.getId() != View.NO_ID && v.getId() > 0 ? name(v.getId()) : null;
        String text = v instanceof TextView ? String.valueOf(((TextView) v).getText()) : null;
        if (v instanceof EditText && (text == null || text.isEmpty()) && ((EditText) v).getHint() != null) {
            text = "hint:" + ((EditText) v).getHint();
        }
        if (idName != null || (text != null && !text.isEmpty())) {
            System.out.println(indent + (idName == null ? "-" : idName) + " " + v.getClass().getSimpleName()
                    + (text == null || text.isEmpty() ? "" : " \"" + text.replace('\n', ' ') + "\""));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) walk(g.getChildAt(i), indent);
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

    /** The n-th shown view with that id (the app's, else the platform's), in open dialogs first, then in the activity. */
    private View find(String name, int n) {
        List<Integer> ids = new ArrayList<>();
        ids.add(id(name));
        int platform = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "android");
        if (platform != 0 && !ids.contains(platform)) ids.add(platform);
        for (int id : ids) {
            List<View> found = new ArrayList<>();
            List<Dialog> dialogs = openDialogs();
            for (int i = dialogs.size() - 1; i >= 0 && found.isEmpty(); i--) {
                collect(dialogs.get(i).getWindow().getDecorView(), id, found);
            }
            if (found.isEmpty()) collect(top().getWindow().getDecorView(), id, found);
            if (found.size() > n) return found.get(n);
        }
        throw new IllegalArgumentException("no shown view " + name + " #" + n);
    }

    /** Dialogs and sheets shown now, oldest first (a picker's DialogFragment included). */
    private List<Dialog> openDialogs() {
        List<Dialog> open = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null && !open.contains(d)) open.add(d);
        }
        return open;
    }

    private void collectType(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectType(((ViewGroup) v).getChildAt(i), type, out);
        }
    }

    private void collect(View v, int id, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }
}
