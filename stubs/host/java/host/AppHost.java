// Stand-in for the Android host of the TV box: runs the app under Robolectric, presses the remote keys given, prints each screen.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sky.clientcommon.MLog;

import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Android host of the TV box: under Robolectric it starts the manifest's launcher
 * Activity, gives the box's device properties, runs the main looper in step with the clock,
 * follows every Activity and Service the app starts (with activity results and permission
 * prompts, which it grants), presses the remote-control keys named in -Dhost.keys (e.g.
 * "DPAD_DOWN,ENTER,BACK"; "WAIT" waits one more step) and prints each screen: its Activity and the
 * texts it shows ("> " marks the focused view).
 * Properties: host.keys, host.step (ms run after the start and each key, default 4000),
 * host.end (ms run after the last key, default host.step), host.stbId, host.log (true: the app's log,
 * its debug lines included, goes to the output, as from a debug install).
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    private static final long TICK = 50;
    /** How long a press holds its key down (ms), on the clock and the main looper's. */
    private static final long HOLD = 100;

    /** An activity on the stack, and who waits for its result. */
    private static final class Entry {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Entry caller;
        int requestCode = -1;
        boolean stopped;
        /** Finished in onCreate: as on Android, never started, resumed, paused or stopped. */
        boolean onlyCreated;
    }

    private final List<Entry> stack = new ArrayList<>();
    private final Map<Class<?>, Service> services = new HashMap<>();
    private final Set<Service> built = new HashSet<>();
    private Application app;
    private Activity lastActivity;
    private String lastScreen = "";
    private Object lastPermissionRequest;
    private Toast lastToast;
    private int startId;

    @Test
    public void run() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true"); // bindService reaches the real service
        ShadowSystemProperties.override("persist.sys.hwconfig.stb_id", System.getProperty("host.stbId", "STB0000000000000000001"));
        app = RuntimeEnvironment.getApplication();
        if (Boolean.getBoolean("host.log")) {
            ShadowLog.stream = System.out;
            MLog.setDebugMode(true);
        }
        long step = Long.getLong("host.step", 4000);
        long end = Long.getLong("host.end", step);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        launcher.setClassName(app.getPackageName(), found.get(0).activityInfo.name);
        launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launch(launcher, null, -1);
        pump(step);

        String keys = System.getProperty("host.keys", "").trim();
        if (!keys.isEmpty()) {
            for (String key : keys.split("[,\\s]+")) {
                if (!"WAIT".equalsIgnoreCase(key)) {
                    press(key.toUpperCase());
                }
                pump(step);
            }
            pump(end - step > 0 ? end - step : 0);
        }
        print(true);
    }

    // ---- the looper and what the app asks of the host ----

    private void pump(long millis) throws InterruptedException {
        long until = System.currentTimeMillis() + millis;
        long last = System.currentTimeMillis();
        do {
            long now = System.currentTimeMillis();
            // Unlike Android's looper, which runs on its own, this one moves only here, by the
            // wall-clock time since the last pass and about every TICK (50 ms). Posted and delayed
            // work therefore runs late by up to a tick plus the time a pass takes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - last)));
            last = now;
            followServices();
            followActivities();
            answerPermissions();
            print(false);
            Thread.sleep(TICK);
        } while (System.currentTimeMillis() < until);
    }

    private Entry top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private void followActivities() {
        // the started list is global; an activity that finished from another thread may start the next one
        ShadowActivity.IntentForResult started;
        while (lastActivity != null && (started = shadowOf(lastActivity).getNextStartedActivityForResult()) != null) {
            launch(started.intent, top(), started.requestCode);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            if (e.activity.isFinishing() || e.activity.isDestroyed()) {
                finish(e);
            }
        }
        Entry top = top();
        if (top != null && top.stopped) {
            top.controller.restart();
            top.controller.resume();
            top.stopped = false;
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, Entry caller, int requestCode) {
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            return; // the permission prompt: answered in answerPermissions
        }
        Class<? extends Activity> cls = resolve(intent);
        if (cls == null) {
            // No system screen is shown, and neither is any screen outside the app's package. The
            // overlay permission is simply granted and the caller gets RESULT_OK with no data,
            // where Android would leave both to the user's choice on that screen.
            System.out.println("[host] system screen: " + intent.getAction());
            if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(intent.getAction())) {
                ShadowSettings.setCanDrawOverlays(true);
            }
            if (caller != null && requestCode >= 0) {
                shadowOf(caller.activity).callOnActivityResult(requestCode, Activity.RESULT_OK, null);
            }
            return;
        }
        Entry below = top();
        if (below != null && !below.activity.isFinishing()) {
            below.controller.pause();
        }
        Entry e = new Entry();
        e.controller = Robolectric.buildActivity(cls, intent).create();
        e.activity = e.controller.get();
        e.onlyCreated = e.activity.isFinishing();
        if (!e.onlyCreated) {
            e.controller.start().postCreate(null).resume().visible().topActivityResumed(true);
        }
        lastActivity = e.activity;
        e.caller = caller;
        e.requestCode = requestCode;
        stack.add(e);
        if (below != null && !below.activity.isFinishing() && !e.onlyCreated && !isFloating(e.activity)) {
            below.controller.stop();
            below.stopped = true;
        }
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> resolve(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || info.activityInfo == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                return null;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        try {
            return (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException ex) {
            return null;
        }
    }

    private static boolean isFloating(Activity activity) {
        TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.windowIsFloating});
        boolean floating = a.getBoolean(0, false);
        a.recycle();
        return floating;
    }

    private void finish(Entry e) {
        boolean wasTop = e == top();
        stack.remove(e);
        if (!e.activity.isDestroyed() && !e.onlyCreated) {
            e.controller.pause();
        }
        if (e.caller != null && e.requestCode >= 0 && stack.contains(e.caller)) {
            if (e.caller.stopped && wasTop && e.caller == top()) {
                e.caller.controller.restart();
                e.caller.stopped = false;
            }
            ShadowActivity shadow = shadowOf(e.activity);
            shadowOf(e.caller.activity).callOnActivityResult(e.requestCode, shadow.getResultCode(), shadow.getResultIntent());
        }
        if (wasTop && top() != null && !top().stopped && !top().activity.isFinishing()) {
            top().controller.resume();
        }
        if (!e.activity.isDestroyed()) {
            (e.onlyCreated ? e.controller : e.controller.stop()).destroy();
        }
        System.out.println("[host] finished " + e.activity.getClass().getSimpleName());
    }

    /**
     * Robolectric keeps started and stopped services in two lists, so within one pass a service
     * ends running when it was started more often than stopped (HomeActivity restarts its MQTT
     * service as stop + start). As on Android, a started service that the app has bound is the
     * instance the bind created (robolectric.bindRealServices); that one ends with its last unbind.
     */
    private void followServices() {
        Map<Class<? extends Service>, Intent> started = new HashMap<>();
        Map<Class<? extends Service>, Integer> balance = new HashMap<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> cls = serviceClass(intent);
            if (cls != null) {
                started.put(cls, intent);
                balance.merge(cls, 1, Integer::sum);
            }
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            Class<? extends Service> cls = serviceClass(intent);
            if (cls != null) {
                balance.merge(cls, -1, Integer::sum);
            }
        }
        for (Map.Entry<Class<? extends Service>, Integer> e : balance.entrySet()) {
            Class<? extends Service> cls = e.getKey();
            Service service = services.get(cls);
            if (e.getValue() > 0) {
                Service bound = boundService(cls);
                if (service == null || bound != null && bound != service) {
                    endService(cls);
                    service = bound != null ? bound : Robolectric.buildService(cls, started.get(cls)).create().get();
                    if (bound == null) {
                        built.add(service);
                    }
                    services.put(cls, service);
                    System.out.println("[host] service started: " + cls.getSimpleName());
                }
                // Android calls onStartCommand once for each startService and numbers start ids
                // per service. Here it is called once per pass whatever the start count, with
                // flags 0 and one counter shared by all services.
                service.onStartCommand(started.get(cls), 0, ++startId);
            } else if (e.getValue() < 0 && service != null) {
                endService(cls);
                System.out.println("[host] service stopped: " + cls.getSimpleName());
            }
        }
    }

    /** Forgets the service; destroys it when the host built it. */
    private void endService(Class<? extends Service> cls) {
        Service service = services.remove(cls);
        if (service != null && built.remove(service)) {
            service.onDestroy();
        }
    }

    /** The instance that the app's bind created of the service (Robolectric's RealBoundServices), or null. */
    private static Service boundService(Class<? extends Service> cls) {
        Object real = ReflectionHelpers.getField(Shadow.extract(ShadowInstrumentation.getInstrumentation()), "realBoundServices");
        Map<ComponentName, Object> records = ReflectionHelpers.getField(real, "records");
        Object record = records.get(new ComponentName(RuntimeEnvironment.getApplication(), cls));
        return record == null ? null : ReflectionHelpers.getField(record, "service");
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Service> serviceClass(Intent intent) {
        if (intent.getComponent() == null) {
            return null;
        }
        try {
            return (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** The box grants what the app asks for, as a user pressing "allow" would. */
    private void answerPermissions() {
        Entry top = top();
        if (top == null) {
            return;
        }
        ShadowActivity.PermissionsRequest request = shadowOf(top.activity).getLastRequestedPermission();
        if (request != null && request != lastPermissionRequest) {
            lastPermissionRequest = request;
            shadowOf(app).grantPermissions(request.requestedPermissions);
            // Every requested permission is granted without a prompt; the new array holds zeros,
            // which means PERMISSION_GRANTED, for each one.
            int[] results = new int[request.requestedPermissions.length];
            System.out.println("[host] permissions granted: " + String.join(", ", request.requestedPermissions));
            top.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    // ---- remote control ----

    private void press(String name) throws InterruptedException {
        int code = KeyEvent.keyCodeFromString(name.startsWith("KEYCODE_") ? name : "KEYCODE_" + name);
        if (code == KeyEvent.KEYCODE_UNKNOWN) {
            System.out.println("[host] unknown key: " + name);
            return;
        }
        System.out.println("[host] key " + name);
        // Unlike Android, the key is handed straight to the topmost showing dialog's or the top
        // activity's Window.Callback, skipping the window's input stages. The focus move below is
        // therefore this host's own search from the focused view.
        Dialog dialog = shownDialog();
        Window.Callback target;
        View root;
        if (dialog != null) {
            target = dialog;
            root = dialog.getWindow().getDecorView();
        } else if (top() != null) {
            target = top().activity;
            root = top().activity.getWindow().getDecorView();
        } else {
            return;
        }
        // as on the box: focus moves on a key-down that nothing handled, the key is held a moment, then comes up
        boolean handled = target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        int direction = direction(code);
        if (!handled && direction != 0) {
            View focused = root.findFocus();
            View next = focused != null ? focused.focusSearch(direction) : null;
            if (next == null && focused == null) {
                root.requestFocus(direction);
            } else if (next != null) {
                next.requestFocus(direction);
            }
        }
        Thread.sleep(HOLD);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(HOLD));
        handled |= target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        if (!handled && code == KeyEvent.KEYCODE_BACK && dialog == null && top() != null) {
            top().activity.onBackPressed();
        }
    }

    private static int direction(int code) {
        switch (code) {
            case KeyEvent.KEYCODE_DPAD_UP: return View.FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN: return View.FOCUS_DOWN;
            case KeyEvent.KEYCODE_DPAD_LEFT: return View.FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT: return View.FOCUS_RIGHT;
            default: return 0;
        }
    }

    private static Dialog shownDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    // ---- the screen ----

    private void print(boolean force) {
        Entry top = top();
        StringBuilder sb = new StringBuilder();
        sb.append("== ").append(top == null ? "(no activity)" : top.activity.getClass().getName()).append('\n');
        if (top != null) {
            texts(top.activity.getWindow().getDecorView(), sb, false);
        }
        Dialog dialog = shownDialog();
        if (dialog != null) {
            sb.append("  [dialog]\n");
            texts(dialog.getWindow().getDecorView(), sb, false);
        }
        String screen = sb.toString();
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            StringBuilder t = new StringBuilder();
            if (toast.getView() != null) {
                texts(toast.getView(), t, false);
            } else {
                t.append("  ").append(ShadowToast.getTextOfLatestToast()).append('\n');
            }
            System.out.print("  [toast]\n" + t);
        }
        if (force || !screen.equals(lastScreen)) {
            lastScreen = screen;
            System.out.print(screen);
            System.out.flush();
        }
    }

    private static void texts(View view, StringBuilder sb, boolean inFocus) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        inFocus |= view.isFocused();
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText();
            if ((text == null || text.length() == 0) && view instanceof EditText && tv.getHint() != null) {
                text = "[" + tv.getHint() + "]";
            }
            if (text != null && text.length() > 0) {
                sb.append(inFocus ? "> " : "  ").append(text).append('\n');
            }
        } else if (view.isFocused() && !(view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0)) {
            sb.append("> (").append(view.getClass().getSimpleName()).append(")\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // a focused list marks only its selected row
            View selected = view instanceof AdapterView && view.isFocused() ? ((AdapterView<?>) view).getSelectedView() : null;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                texts(child, sb, selected != null ? child == selected : inFocus);
            }
        }
    }
}
