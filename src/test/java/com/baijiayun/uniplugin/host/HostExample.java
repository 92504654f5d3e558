/*
 * Runs a scripted uni-app host session under Robolectric from the command line. main first checks
 * whether native graphics draws real pixels, then runs HostExampleRun or its native subclass
 * through JUnitCore and exits with 0 or 1. HostExampleRun reads the JSON input, builds a page and
 * a UniHost, applies the meta-data, runs both plug-ins' hooks and then executes each call in
 * order. After each step it opens the screens the step started, records permission requests, runs
 * started services and prints the new host log lines. Static fields such as lastRoom, resultAsker
 * and permissionRequest carry state between steps, so click, answer and permission only work after
 * an earlier step has opened a room or asked.
 */
package com.baijiayun.uniplugin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Checkable;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.dcloud.feature.uniapp.ui.component.UniComponent;

/**
 * The start: does the uni-app host's part under Robolectric for the calls an input file lists.
 * <pre>
 * {"metaData": {"DISABLE_X5_SDK": true, ...},            manifest meta-data the hooks read
 *  "calls": [
 *    {"plugin": "videoplayer", "module": "VideoPlayerModule", "method": "startVideo", "args": [...]},
 *    {"plugin": "videoplayer", "component": "UniBJYPlayerView", "ref": "p1", "props": {...}},
 *    {"ref": "p1", "method": "play", "args": []},             a component method
 *    {"lifecycle": "onActivityPause"},                       forwarded to every component
 *    {"static": "fully.qualified.Class", "method": "m", "args": [...]},   what a server would send
 *    {"room": "getSpeakQueueVM", "method": "m", "args": [...]},  the same, to the last opened room
 *    {"click": "id_name or text"},                           a tap in the last opened room (or a window over it)
 *    {"ref": "v1", "click": "id_name or text"},              a tap inside a component's view
 *    {"touch": "id_name", "from": [x, y], "to": [x, y]}, {"type": "text"},
 *    {"answer": "ok" | "cancel"},                            the user's answer to a screen that is not the project's
 *    {"permission": "grant" | "deny"},                       the user's answer to the permissions asked for last
 *    {"idle": 2.5},                                          seconds passing on the main looper
 *    {"wait": 1.1}]}                                         seconds passing in real time (throttled buttons)
 * </pre>
 * A screen that is not the project's (the system's screen-capture consent, a viewer app) is printed
 * with its action, data and component; the project's services that a step starts run.
 * It runs the hooks of every registered plug-in first, then the calls, and prints the hooks' log,
 * the callbacks and events, each Activity that opened with its views, and a PNG of its screen
 * under target/example-screens where Robolectric's native graphics mode works.
 */
public class HostExample {
    /**
     * The probe runs as a separate JUnit run, so a failure in native graphics only switches to the
     * plain runner instead of failing the example. The exit code reflects only the main run.
     */
    public static void main(String[] args) {
        Class<?> run = HostExampleRun.class;
        Result probe = new JUnitCore().run(Request.method(NativeGraphicsProbe.class, "draw"));
        if (probe.wasSuccessful()) {
            run = NativeHostExampleRun.class;
        } else {
            System.out.println("(native graphics mode does not work here: no PNG)");
        }
        Result result = new JUnitCore().run(run);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED: " + failure.getTrace());
        }
        // The exit status lets a calling script tell a failed run from a successful one.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Draws a known colour on a 4x4 bitmap and reads one pixel back. If the value differs, drawing
     * does not reach the bitmap here, and main falls back to the run without PNGs.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class NativeGraphicsProbe {
        @Test
        public void draw() {
            Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawColor(0xff336699);
            if (bitmap.getPixel(1, 1) != 0xff336699) {
                throw new AssertionError("no pixels");
            }
        }
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class NativeHostExampleRun extends HostExampleRun {
        @Test
        @Override
        public void run() throws Exception {
            // The flag is static because the helpers that read it are static. It stays set for the
            // rest of the JVM, which main ends right after the run.
            HostExampleRun.nativeGraphics = true;
            super.run();
        }
    }

    @RunWith(RobolectricTestRunner.class)
    public static class HostExampleRun {
        /**
         * Numbers the PNG files across the whole run, so two screens of the same activity do not
         * overwrite each other.
         */
        private static int screens;
        static boolean nativeGraphics;

        @Test
        public void run() throws Exception {
            // The input path comes from the example.input system property. The default is relative
            // to the working directory.
            String input = System.getProperty("example.input", "examples/hooks.json");
            JSONObject json = JSON.parseObject(new String(Files.readAllBytes(Paths.get(input)), StandardCharsets.UTF_8));
            System.out.println("input " + input);
            // Assigns the static page field that answer, afterStep and the asker choice read,
            // before any step can use it.
            page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            UniHost host = new UniHost(page);
            Bundle metaData = new Bundle();
            JSONObject meta = json.getJSONObject("metaData");
            // Booleans stay booleans so the hooks can read them as booleans. Every other JSON
            // value, numbers included, is stored as its string form, so 42 becomes "42". Without a
            // metaData key, setMetaData is never called.
            if (meta != null) {
                for (String key : meta.keySet()) {
                    Object value = meta.get(key);
                    if (value instanceof Boolean) {
                        metaData.putBoolean(key, (Boolean) value);
                    } else {
                        metaData.putString(key, String.valueOf(value));
                    }
                }
                UniHost.setMetaData(page, metaData);
            }
            for (String plugin : new String[]{"liveui", "videoplayer"}) {
                // The log is cleared for each plug-in, so the lines printed under each hooks class
                // come only from that plug-in's hooks.
                ShadowLog.clear();
                host.runHooks(plugin);
                System.out.println("hooks " + UniHost.registration(plugin).getString("hooksClass"));
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("bjyuni")) {
                    System.out.println("  log " + item.msg);
                }
            }
            // Components from component steps, keyed by ref, so later ref steps reach the same
            // instance. Reusing a ref replaces the earlier component.
            Map<String, UniComponent<?>> components = new HashMap<>();
            JSONArray calls = json.getJSONArray("calls");
            // A missing calls array runs no steps.
            for (int i = 0; calls != null && i < calls.size(); i++) {
                JSONObject call = calls.getJSONObject(i);
                // A call without args gets an empty array, so only zero-parameter methods can
                // match it.
                Object[] args = call.containsKey("args") ? call.getJSONArray("args").toArray() : new Object[0];
                System.out.println("call " + call.toJSONString());
                // The log size before the step, so only the lines this step adds are printed at
                // its end.
                int logged = host.log.size();
                try {
                    Object result = null;
                    // The first matching key decides the kind of step, so the order matters. A
                    // call with both ref and click is a tap inside a component, not a component
                    // method, and ref is checked before lifecycle, static and room.
                    if (call.containsKey("module")) {
                        result = host.callModule(call.getString("plugin"), call.getString("module"), call.getString("method"), args);
                    } else if (call.containsKey("component")) {
                        UniComponent<?> component = host.createComponent(call.getString("plugin"), call.getString("component"));
                        components.put(call.getString("ref"), component);
                        JSONObject props = call.getJSONObject("props");
                        // Props are set one at a time in the JSON object's key order. A missing
                        // props object sets none.
                        for (String prop : props == null ? new java.util.HashSet<String>() : props.keySet()) {
                            host.setProp(component, prop, props.get(prop));
                        }
                    } else if (call.containsKey("ref") && call.containsKey("click")) {
                        // Only the component's own view tree is searched, so a text shown
                        // elsewhere on screen makes find throw.
                        View hostView = components.get(call.getString("ref")).getHostView();
                        click(hostView, find(java.util.Collections.singletonList(hostView), call.getString("click")));
                    } else if (call.containsKey("ref")) {
                        result = host.callComponent(components.get(call.getString("ref")), call.getString("method"), args);
                    } else if (call.containsKey("lifecycle")) {
                        host.lifecycle(call.getString("lifecycle"));
                    } else if (call.containsKey("static")) {
                        result = callStatic(host, call.getString("static"), call.getString("method"), args);
                    } else if (call.containsKey("room")) {
                        result = callRoom(host, call.getString("room"), call.getString("method"), args);
                    } else if (call.containsKey("click")) {
                        click(null, find(screenRoots(), call.getString("click")));
                    } else if (call.containsKey("touch")) {
                        touch(call.getString("touch"), call.getJSONArray("from"), call.getJSONArray("to"));
                    } else if (call.containsKey("type")) {
                        type(call.getString("type"));
                    } else if (call.containsKey("idle")) {
                        // Advances the paused main looper's clock without any real waiting,
                        // running the delayed tasks that fall due. For example, 2.5 becomes 2500
                        // ms.
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (call.getDoubleValue("idle") * 1000)));
                    } else if (call.containsKey("wait")) {
                        // Sleeps the real thread instead, for code that measures wall-clock time
                        // rather than the looper's clock.
                        Thread.sleep((long) (call.getDoubleValue("wait") * 1000));
                    } else if (call.containsKey("answer")) {
                        answer(host, "ok".equals(call.getString("answer")));
                    } else if (call.containsKey("permission")) {
                        permission("grant".equals(call.getString("permission")));
                    }
                    // Every step ends by draining the main looper, so posted work has finished
                    // before the result and the screens are read.
                    shadowOf(Looper.getMainLooper()).idle();
                    if (result != null) {
                        System.out.println("  returned " + JSON.toJSONString(result));
                    }
                } catch (Exception e) {
                    System.out.println("  threw " + e);
                }
                // Decides who receives a result from a screen opened now: the page for host-level
                // steps (module, component, ref, lifecycle) or before any room exists, otherwise
                // the last opened room.
                Activity asker = lastRoom == null || call.containsKey("ref") || call.containsKey("module") || call.containsKey("component") || call.containsKey("lifecycle") ? page : lastRoom;
                // Intents are matched by identity. An intent from nextStartedActivity gets a
                // request code only if it is the same object the page started for a result; other
                // intents get null, and open treats them as plain starts.
                Map<Intent, Integer> forResult = new java.util.IdentityHashMap<>();
                for (ShadowActivity.IntentForResult started; (started = shadowOf(page).getNextStartedActivityForResult()) != null; ) {
                    forResult.put(started.intent, started.requestCode);
                }
                // Screens are opened outside the step's try, so a screen whose setup throws ends
                // the whole run, and main prints it as a failure. The same holds for afterStep.
                for (Intent intent; (intent = host.nextStartedActivity()) != null; ) {
                    open(intent, forResult.get(intent), asker);
                }
                afterStep();
                for (String line : host.log.subList(logged, host.log.size())) {
                    System.out.println("  " + line);
                }
            }
            // After the last step, each component's view tree is printed once more.
            for (UniComponent<?> component : components.values()) {
                System.out.println("component " + component.getClass().getSimpleName() + " views:");
                print(component.getHostView(), "    ");
            }
        }

        /**
         * Takes the first public method, inherited ones included, with that name and parameter
         * count. Each JSON argument is converted to the parameter's type through host.convert.
         * Overloads with the same count are not told apart, and invoking with a null target fails
         * unless the method is static.
         */
        private static Object callStatic(UniHost host, String className, String name, Object[] args) throws Exception {
            for (Method m : Class.forName(className).getMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    Object[] values = new Object[args.length];
                    for (int i = 0; i < args.length; i++) {
                        values[i] = host.convert(args[i], m.getParameterTypes()[i]);
                    }
                    return m.invoke(null, values);
                }
            }
            throw new IllegalArgumentException(className + " has no static " + name);
        }

        /** What the server or other users do in the last opened room: a stand-in method of its LiveRoom, or of the view model a getter of it gives. */
        private static Object callRoom(UniHost host, String getter, String name, Object[] args) throws Exception {
            // The cast needs the last opened screen to be a LiveRoomBaseActivity. While lastRoom
            // is still null the step throws, and the step loop prints the exception.
            Object target = ((com.baijiayun.liveuibase.base.LiveRoomBaseActivity) lastRoom).getRouterViewModel().liveRoom;
            // An empty room string targets the LiveRoom itself. Otherwise the named no-argument
            // getter, such as getSpeakQueueVM, picks the object to call.
            if (!getter.isEmpty()) {
                target = target.getClass().getMethod(getter).invoke(target);
            }
            for (Method m : target.getClass().getMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    Object[] values = new Object[args.length];
                    for (int i = 0; i < args.length; i++) {
                        Class<?> type = m.getParameterTypes()[i];
                        // Arguments are converted by kind. A JSON array for a non-array parameter
                        // is parsed against the generic parameter type, so a List parameter gets
                        // typed elements. A JSON object the parameter cannot take directly becomes
                        // the class its class key names, or else the parameter type. Enums are
                        // looked up by constant name. Everything else goes through host.convert.
                        values[i] = args[i] instanceof JSONArray && !type.isArray()
                                ? JSON.parseObject(((JSONArray) args[i]).toJSONString(), m.getGenericParameterTypes()[i])
                                : args[i] instanceof JSONObject && !type.isInstance(args[i])
                                ? ((JSONObject) args[i]).toJavaObject(((JSONObject) args[i]).containsKey("class") ? Class.forName(((JSONObject) args[i]).getString("class")) : type)
                                : type.isEnum() ? enumValue(type, args[i].toString()) : host.convert(args[i], type);
                    }
                    Object result = m.invoke(target, values);
                    // The room's reaction is drained and its screen printed here, so a room step
                    // shows its effect even when the method returns nothing.
                    shadowOf(Looper.getMainLooper()).idle();
                    printRoom();
                    return result;
                }
            }
            throw new IllegalArgumentException(target.getClass().getName() + " has no " + name);
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Object enumValue(Class<?> type, String name) {
            // The raw cast lets Enum.valueOf accept a Class<?>. An unknown constant name throws
            // IllegalArgumentException, which the step prints.
            return Enum.valueOf((Class) type, name);
        }

        /** The views on the last opened room's screen: its windows (dialogs and popups over it last). */
        private static List<View> screenRoots() {
            // The room's decor view always comes first, so index 0 is the room, and printRoom
            // skips it when it lists the windows over the room.
            List<View> roots = new ArrayList<>();
            roots.add(lastRoom.getWindow().getDecorView());
            // The isShowing filter drops dialogs that have already been dismissed.
            for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
            }
            // Only the latest popup is checked, so an older popup still open under a newer one is
            // not searched.
            android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup != null && popup.isShowing()) roots.add(popup.getContentView());
            return roots;
        }

        /** The view of that id name, or else showing that text, in the given windows, topmost first. */
        private static View find(List<View> roots, String idOrText) {
            // Windows are searched from the end of the list, topmost first. Within each window, an
            // id name is tried before text, and an id only matches a view whose whole chain from
            // that root is visible.
            for (int i = roots.size() - 1; i >= 0; i--) {
                // getIdentifier returns 0 when the string is not an id name in the package, as
                // with ordinary button texts, so those go straight to the text search.
                int id = roots.get(i).getResources().getIdentifier(idOrText, "id", roots.get(i).getContext().getPackageName());
                View view = id != 0 ? shown(roots.get(i), id) : null;
                if (view == null) view = findText(roots.get(i), idOrText);
                if (view != null) return view;
            }
            throw new IllegalArgumentException("nothing on screen is " + idOrText);
        }

        private static View findText(View view, String text) {
            // Matches only the whole text exactly and only views that are actually shown. The
            // search is depth-first, so the first match in layout order wins.
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
            return null;
        }

        /** Taps the view as a finger would: a list takes the tap on its item, else the nearest clickable view at or above it. Prints the component's views, or the room's. */
        private static void click(View component, View view) {
            View target = view;
            while (!target.isClickable() && !(target.getParent() instanceof android.widget.AdapterView) && target.getParent() instanceof View) target = (View) target.getParent();
            // A list row is tapped through performItemClick with its position and item id, so the
            // list's item listener receives the tap. Otherwise the clickable ancestor is clicked,
            // or the found view itself if no ancestor is clickable.
            if (target.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
            } else {
                (target.isClickable() ? target : view).performClick();
            }
            shadowOf(Looper.getMainLooper()).idle();
            // component is null for taps in the room, which prints the whole room; otherwise only
            // the component's view tree is printed.
            if (component == null) {
                printRoom();
            } else {
                print(component, "    ");
            }
        }

        /** Puts a finger down on the view at from and lifts it at to (view coordinates). */
        private static void touch(String idName, JSONArray from, JSONArray to) {
            View view = find(screenRoots(), idName);
            // Sends a down at from, one move and an up at to, with event times of 0, 10 and 20 ms.
            // The coordinates are in the view's own space, so from [10, 50] to [200, 50] is a
            // 190-pixel drag to the right.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from.getFloatValue(0), from.getFloatValue(1), 0));
            view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, to.getFloatValue(0), to.getFloatValue(1), 0));
            view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to.getFloatValue(0), to.getFloatValue(1), 0));
            shadowOf(Looper.getMainLooper()).idle();
            printRoom();
        }

        /** Types into the focused text field of the room (or of a window over it) and presses the keyboard's done key. */
        private static void type(String text) {
            List<View> roots = screenRoots();
            View focused = null;
            // The topmost window that holds focus wins. If no view has focus anywhere, setText
            // below throws a NullPointerException, which the step prints.
            for (int i = roots.size() - 1; focused == null && i >= 0; i--) focused = roots.get(i).findFocus();
            ((TextView) focused).setText(text);
            ((TextView) focused).onEditorAction(EditorInfo.IME_ACTION_DONE);
            shadowOf(Looper.getMainLooper()).idle();
            printRoom();
        }

        private static View shown(View view, int id) {
            // A view that is GONE or INVISIBLE hides its whole subtree, so an id inside it is not
            // found. The walk is depth-first and returns the first visible match.
            if (view == null || view.getVisibility() != View.VISIBLE) {
                return null;
            }
            if (view.getId() == id) {
                return view;
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
            return null;
        }

        private static void printRoom() {
            System.out.println("  " + lastRoom.getClass().getSimpleName() + " views:");
            // Printing starts at the content view, so the decor's system frames are left out. The
            // windows over the room follow, and in native mode a PNG of the room's whole decor is
            // saved.
            print(lastRoom.findViewById(android.R.id.content), "    ");
            List<View> roots = screenRoots();
            // subList(1, …) skips the room itself, which screenRoots always puts first.
            for (View root : roots.subList(1, roots.size())) {
                System.out.println("  window over it:");
                print(root, "    ");
            }
            if (nativeGraphics) {
                screenshot(lastRoom.getWindow().getDecorView(), lastRoom.getClass().getSimpleName());
            }
        }

        /**
         * The most recently opened project screen. Room steps, click, touch, type and printRoom
         * all act on it, and it stays null until open starts a screen.
         */
        private static Activity lastRoom;

        /**
         * The host's page activity, set in run.
         */
        private static Activity page;
        /** A screen that is not the project's, started for a result: who asked and with which request code. */
        private static Activity resultAsker;
        private static int resultRequest;
        /**
         * The activity with a permission request waiting for a permission step, and that request.
         * afterStep sets both, and permission clears the request.
         */
        private static Activity permissionAsker;
        private static ShadowActivity.PermissionsRequest permissionRequest;
        /**
         * Requests already announced, compared by identity, so getLastRequestedPermission
         * returning the same object after later steps is not announced again.
         */
        private static final java.util.Set<Object> seenPermissionRequests = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        /**
         * How many broadcasts and toasts have been printed, so afterStep prints only the new ones.
         */
        private static int broadcasts;
        private static int toasts;

        /** Opens a screen of the project; another app's or the system's is printed, and one started for a result waits for the input's answer. */
        private static void open(Intent intent, Integer requestCode, Activity asker) throws Exception {
            Class<?> type = null;
            try {
                // The component's class is loaded in this JVM. An intent with no component, or a
                // class that cannot be loaded here, counts as a screen of the system or of another
                // app.
                type = intent.getComponent() == null ? null : Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException notOurs) {
                // a screen of the system or of another app
            }
            // Permission requests come through here as started activities with this action.
            // afterStep announces them instead, using getLastRequestedPermission.
            if (android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                return; // the system's permission screen: its question is printed after the step
            }
            // Only a screen started for a result is remembered as waiting for an answer. A later
            // one replaces an earlier one that was never answered.
            if (type == null) {
                System.out.println("  screen " + intent.getAction() + " data=" + intent.getData() + " component=" + intent.getComponent()
                        + (requestCode == null ? "" : " (for a result: answer with {\"answer\": \"ok\"} or {\"answer\": \"cancel\"})"));
                if (requestCode != null) {
                    resultAsker = asker;
                    resultRequest = requestCode;
                }
                return;
            }
            System.out.println("  started " + type.getName());
            // Extras are printed before the screen is built, so they still show if its setup
            // throws.
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    System.out.println("    extra " + key + " = " + JSON.toJSONString(extras.get(key)));
                }
            }
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) type, intent).setup().get();
            lastRoom = activity;
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            System.out.println("  " + type.getSimpleName() + " views:");
            print(activity.findViewById(android.R.id.content), "    ");
            if (nativeGraphics) {
                screenshot(root, type.getSimpleName());
            }
        }

        /** The user's answer to the screen started for a result: to the Activity that asked, and, for the page, to its components as the uni-app host hands it on. */
        private static void answer(UniHost host, boolean ok) {
            // Fails when no screen waits. The pending asker is cleared before the result is
            // delivered, so one answer is used only once.
            if (resultAsker == null) throw new IllegalStateException("no screen waits for an answer");
            Activity asker = resultAsker;
            resultAsker = null;
            // ok gives RESULT_OK with an empty data intent; cancel gives RESULT_CANCELED with null
            // data.
            int resultCode = ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
            Intent data = ok ? new Intent() : null;
            shadowOf(asker).callOnActivityResult(resultRequest, resultCode, data);
            // When the page asked, the result also goes through host.activityResult, so the page's
            // components receive it.
            if (asker == page) host.activityResult(resultRequest, resultCode, data);
            shadowOf(Looper.getMainLooper()).idle();
        }

        /** The user grants or denies the permissions asked for last. */
        private static void permission(boolean grant) {
            if (permissionRequest == null) throw new IllegalStateException("no permission is asked for");
            String[] permissions = permissionRequest.requestedPermissions;
            int[] results = new int[permissions.length];
            // Every requested permission gets the same answer; a mix of grants and denials cannot
            // be given.
            java.util.Arrays.fill(results, grant ? android.content.pm.PackageManager.PERMISSION_GRANTED : android.content.pm.PackageManager.PERMISSION_DENIED);
            if (grant) {
                // The application's permission state is changed too, so later permission checks
                // agree with the answer.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
            } else {
                shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permissions);
            }
            // as the system's permission screen answers the Activity that asked
            Intent answer = new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
            // The result is dispatched under the request-permissions prefix, so the activity
            // routes it to its permission-result callback with the original request code.
            shadowOf(permissionAsker).internalCallDispatchActivityResult("@android:requestPermissions:", permissionRequest.requestCode, Activity.RESULT_OK, answer);
            // Cleared so that a second permission step without a new request fails.
            permissionRequest = null;
            shadowOf(Looper.getMainLooper()).idle();
        }

        /** What the step left behind: permissions asked for, the project's services started (run), broadcasts sent. */
        private static void afterStep() throws Exception {
            // Both the page and the room are checked. The room comes later in the array, so if
            // both asked for new permissions in one step, the room's request is the one the next
            // permission step answers.
            for (Activity activity : new Activity[]{page, lastRoom}) {
                ShadowActivity.PermissionsRequest request = activity == null ? null : shadowOf(activity).getLastRequestedPermission();
                if (request != null && seenPermissionRequests.add(request)) {
                    permissionAsker = activity;
                    permissionRequest = request;
                    System.out.println("  asks for " + String.join(", ", request.requestedPermissions) + " (answer with {\"permission\": \"grant\"} or {\"permission\": \"deny\"})");
                }
            }
            // Each started project service is built, created and sent one start command with flags
            // 0 and start id 1, then the looper is drained. A service class that cannot be loaded
            // throws out of afterStep.
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                System.out.println("  started service " + intent.getComponent().getClassName());
                @SuppressWarnings("unchecked")
                Class<? extends android.app.Service> type = (Class<? extends android.app.Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
                shadowOf(Looper.getMainLooper()).idle();
            }
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            // broadcasts marks how many have been printed. With 3 printed earlier and 5 sent now,
            // only the last two are printed.
            for (Intent intent : sent.subList(broadcasts, sent.size())) {
                StringBuilder line = new StringBuilder("  broadcast ").append(intent.getAction());
                for (String key : intent.getExtras() == null ? java.util.Collections.<String>emptySet() : intent.getExtras().keySet()) {
                    line.append(' ').append(key).append('=').append(intent.getExtras().get(key));
                }
                System.out.println(line);
            }
            broadcasts = sent.size();
            // Only the latest toast's text is printed, even when one step showed several toasts.
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("  toast " + ShadowToast.getTextOfLatestToast());
            }
        }

        private static void screenshot(View root, String name) {
            try {
                // The bitmap takes the root's laid-out size. A zero width or height makes
                // createBitmap throw, and that is printed as no screen.
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                File dir = new File("target/example-screens");
                dir.mkdirs();
                // ++screens numbers files 1, 2, 3 across the run, ahead of the activity's simple
                // class name.
                File file = new File(dir, (++screens) + "-" + name + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("  screen saved to " + file.getPath());
            } catch (Exception e) {
                System.out.println("  no screen: " + e);
            }
        }

        private static void print(View view, String indent) {
            StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
            if (view.getId() != View.NO_ID) {
                try {
                    // getResourceEntryName throws for an id that has no resource entry, such as a
                    // generated one, so the raw number is printed instead.
                    line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
                } catch (Exception ignored) {
                    line.append(" #").append(view.getId());
                }
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                line.append(" \"").append(((TextView) view).getText()).append('"');
            }
            if (view instanceof Checkable && ((Checkable) view).isChecked()) {
                line.append(" (checked)");
            }
            // A view that is not visible is printed with its state, and its children are skipped.
            if (view.getVisibility() != View.VISIBLE) {
                System.out.println(line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)"));
                return;
            }
            System.out.println(line);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
