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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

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
 *    {"idle": 2.5}]}                                         seconds passing on the main looper
 * </pre>
 * It runs the hooks of every registered plug-in first, then the calls, and prints the hooks' log,
 * the callbacks and events, each Activity that opened with its views, and a PNG of its screen
 * under target/example-screens where Robolectric's native graphics mode works.
 */
public class HostExample {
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
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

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
            HostExampleRun.nativeGraphics = true;
            super.run();
        }
    }

    @RunWith(RobolectricTestRunner.class)
    public static class HostExampleRun {
        private static int screens;
        static boolean nativeGraphics;

        @Test
        public void run() throws Exception {
            String input = System.getProperty("example.input", "examples/hooks.json");
            JSONObject json = JSON.parseObject(new String(Files.readAllBytes(Paths.get(input)), StandardCharsets.UTF_8));
            System.out.println("input " + input);
            Activity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            UniHost host = new UniHost(page);
            Bundle metaData = new Bundle();
            JSONObject meta = json.getJSONObject("metaData");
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
                ShadowLog.clear();
                host.runHooks(plugin);
                System.out.println("hooks " + UniHost.registration(plugin).getString("hooksClass"));
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("bjyuni")) {
                    System.out.println("  log " + item.msg);
                }
            }
            Map<String, UniComponent<?>> components = new HashMap<>();
            JSONArray calls = json.getJSONArray("calls");
            for (int i = 0; calls != null && i < calls.size(); i++) {
                JSONObject call = calls.getJSONObject(i);
                Object[] args = call.containsKey("args") ? call.getJSONArray("args").toArray() : new Object[0];
                System.out.println("call " + call.toJSONString());
                int logged = host.log.size();
                try {
                    Object result = null;
                    if (call.containsKey("module")) {
                        result = host.callModule(call.getString("plugin"), call.getString("module"), call.getString("method"), args);
                    } else if (call.containsKey("component")) {
                        UniComponent<?> component = host.createComponent(call.getString("plugin"), call.getString("component"));
                        components.put(call.getString("ref"), component);
                        JSONObject props = call.getJSONObject("props");
                        for (String prop : props == null ? new java.util.HashSet<String>() : props.keySet()) {
                            host.setProp(component, prop, props.get(prop));
                        }
                    } else if (call.containsKey("ref")) {
                        result = host.callComponent(components.get(call.getString("ref")), call.getString("method"), args);
                    } else if (call.containsKey("lifecycle")) {
                        host.lifecycle(call.getString("lifecycle"));
                    } else if (call.containsKey("static")) {
                        result = callStatic(host, call.getString("static"), call.getString("method"), args);
                    } else if (call.containsKey("room")) {
                        result = callRoom(host, call.getString("room"), call.getString("method"), args);
                    } else if (call.containsKey("click")) {
                        click(call.getString("click"));
                    } else if (call.containsKey("touch")) {
                        touch(call.getString("touch"), call.getJSONArray("from"), call.getJSONArray("to"));
                    } else if (call.containsKey("type")) {
                        type(call.getString("type"));
                    } else if (call.containsKey("idle")) {
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (call.getDoubleValue("idle") * 1000)));
                    }
                    shadowOf(Looper.getMainLooper()).idle();
                    if (result != null) {
                        System.out.println("  returned " + JSON.toJSONString(result));
                    }
                } catch (Exception e) {
                    System.out.println("  threw " + e);
                }
                for (Intent intent; (intent = host.nextStartedActivity()) != null; ) {
                    open(intent);
                }
                for (String line : host.log.subList(logged, host.log.size())) {
                    System.out.println("  " + line);
                }
            }
            for (UniComponent<?> component : components.values()) {
                System.out.println("component " + component.getClass().getSimpleName() + " views:");
                print(component.getHostView(), "    ");
            }
        }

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
            Object target = ((com.baijiayun.liveuibase.base.LiveRoomBaseActivity) lastRoom).getRouterViewModel().liveRoom;
            if (!getter.isEmpty()) {
                target = target.getClass().getMethod(getter).invoke(target);
            }
            for (Method m : target.getClass().getMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    Object[] values = new Object[args.length];
                    for (int i = 0; i < args.length; i++) {
                        Class<?> type = m.getParameterTypes()[i];
                        values[i] = args[i] instanceof JSONArray && !type.isArray()
                                ? JSON.parseObject(((JSONArray) args[i]).toJSONString(), m.getGenericParameterTypes()[i])
                                : args[i] instanceof JSONObject && !type.isInstance(args[i])
                                ? ((JSONObject) args[i]).toJavaObject(((JSONObject) args[i]).containsKey("class") ? Class.forName(((JSONObject) args[i]).getString("class")) : type)
                                : type.isEnum() ? enumValue(type, args[i].toString()) : host.convert(args[i], type);
                    }
                    Object result = m.invoke(target, values);
                    shadowOf(Looper.getMainLooper()).idle();
                    printRoom();
                    return result;
                }
            }
            throw new IllegalArgumentException(target.getClass().getName() + " has no " + name);
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Object enumValue(Class<?> type, String name) {
            return Enum.valueOf((Class) type, name);
        }

        /** The views on the last opened room's screen: its windows (dialogs and popups over it last). */
        private static List<View> screenRoots() {
            List<View> roots = new ArrayList<>();
            roots.add(lastRoom.getWindow().getDecorView());
            for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
            }
            android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup != null && popup.isShowing()) roots.add(popup.getContentView());
            return roots;
        }

        /** The view of that id name, or else showing that text, topmost first. */
        private static View find(String idOrText) {
            int id = lastRoom.getResources().getIdentifier(idOrText, "id", lastRoom.getPackageName());
            List<View> roots = screenRoots();
            for (int i = roots.size() - 1; i >= 0; i--) {
                View view = id != 0 ? shown(roots.get(i), id) : null;
                if (view == null) view = findText(roots.get(i), idOrText);
                if (view != null) return view;
            }
            throw new IllegalArgumentException("nothing on screen is " + idOrText);
        }

        private static View findText(View view, String text) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
            return null;
        }

        /** Taps the view of that id name, or showing that text, in the last opened room's dialogs or screen. */
        private static void click(String idOrText) {
            find(idOrText).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            printRoom();
        }

        /** Puts a finger down on the view at from and lifts it at to (view coordinates). */
        private static void touch(String idName, JSONArray from, JSONArray to) {
            View view = find(idName);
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
            for (int i = roots.size() - 1; focused == null && i >= 0; i--) focused = roots.get(i).findFocus();
            ((TextView) focused).setText(text);
            ((TextView) focused).onEditorAction(EditorInfo.IME_ACTION_DONE);
            shadowOf(Looper.getMainLooper()).idle();
            printRoom();
        }

        private static View shown(View view, int id) {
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
            print(lastRoom.findViewById(android.R.id.content), "    ");
            List<View> roots = screenRoots();
            for (View root : roots.subList(1, roots.size())) {
                System.out.println("  window over it:");
                print(root, "    ");
            }
            if (nativeGraphics) {
                screenshot(lastRoom.getWindow().getDecorView(), lastRoom.getClass().getSimpleName());
            }
        }

        private static Activity lastRoom;

        private static void open(Intent intent) throws Exception {
            System.out.println("  started " + intent.getComponent().getClassName());
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    System.out.println("    extra " + key + " = " + JSON.toJSONString(extras.get(key)));
                }
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            lastRoom = activity;
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            System.out.println("  " + type.getSimpleName() + " views:");
            print(activity.findViewById(android.R.id.content), "    ");
            if (nativeGraphics) {
                screenshot(root, type.getSimpleName());
            }
        }

        private static void screenshot(View root, String name) {
            try {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                File dir = new File("target/example-screens");
                dir.mkdirs();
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
