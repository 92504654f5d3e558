/*
 * Stands in for the uni-app host so that a plug-in's native code can be driven from Robolectric
 * tests. Each plug-in's package.json registration maps module and component names to classes,
 * which are created by reflection and share one UniSDKInstance tied to the given page. JSON-style
 * arguments are converted to each Java parameter type before a method is called reflectively.
 * Events fired through the instance and callbacks invoked by plug-in code are appended, in order,
 * as text lines to the shared log. Set the meta-data before running hooks, and create components
 * before forwarding lifecycle or results.
 */
package com.baijiayun.uniplugin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.dcloud.feature.uniapp.UniAppHookProxy;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;

/**
 * The uni-app host's part, under Robolectric, for the tests and the example: it reads a plug-in's
 * registration (uniplugin/NAME/package.json), runs its hooks class, creates its modules and
 * components for one page and calls their methods with JSON arguments, forwards the Activity's
 * lifecycle and results, and records the events and callbacks that come back in {@link #log}.
 */
public class UniHost {
    /**
     * Lines look like "event TYPE {json}", "callback {json}" or "callback-keep {json}", in the
     * order they happened.
     */
    public final List<String> log = new ArrayList<>();
    private final Activity page;
    /**
     * One instance is shared by every module and component this host creates, so they all see the
     * same page and the same event listener.
     */
    private final UniSDKInstance instance;
    /**
     * Keyed by module name alone, so a second plug-in registering the same module name would get
     * the first plug-in's instance.
     */
    private final Map<String, UniModule> modules = new HashMap<>();
    private final List<UniComponent<?>> components = new ArrayList<>();

    public UniHost(Activity page) {
        this.page = page;
        instance = new UniSDKInstance(page);
        // The component argument is ignored; only the event type and its params, serialized by
        // fastjson, reach the log.
        instance.setEventListener((component, type, params) ->
                log.add("event " + type + " " + JSON.toJSONString(params)));
    }

    /** The manifest's application meta-data, as the hooks read it. */
    public static void setMetaData(Context context, Bundle metaData) {
        // This goes through Robolectric's shadow package manager, so it must run before runHooks
        // for the hooks to read these values.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = metaData;
    }

    /**
     * For example, registration("demo") reads uniplugin/demo/package.json relative to the working
     * directory and returns its "_dp_nativeplugin" → "android" object.
     */
    public static JSONObject registration(String plugin) {
        try {
            String text = new String(Files.readAllBytes(Paths.get("uniplugin", plugin, "package.json")), StandardCharsets.UTF_8);
            return JSON.parseObject(text).getJSONObject("_dp_nativeplugin").getJSONObject("android");
        } catch (IOException e) {
            // Only a read failure is turned into this exception.
            throw new IllegalArgumentException("no registration for plug-in " + plugin, e);
        }
    }

    /**
     * Scans the registered plugin entries in file order and returns the class of the first one
     * whose type ("module" or "component") and name both match.
     */
    private static Class<?> pluginClass(String plugin, String type, String name) throws ClassNotFoundException {
        JSONArray plugins = registration(plugin).getJSONArray("plugins");
        for (int i = 0; i < plugins.size(); i++) {
            JSONObject entry = plugins.getJSONObject(i);
            if (type.equals(entry.getString("type")) && name.equals(entry.getString("name"))) {
                return Class.forName(entry.getString("class"));
            }
        }
        throw new IllegalArgumentException(plugin + " registers no " + type + " " + name);
    }

    public void runHooks(String plugin) throws Exception {
        // The hooks class must have a no-argument constructor.
        UniAppHookProxy hook = (UniAppHookProxy) Class.forName(registration(plugin).getString("hooksClass"))
                .getDeclaredConstructor().newInstance();
        hook.onCreate((Application) RuntimeEnvironment.getApplication());
    }

    /** Calls a module method; the host keeps one module instance per page. */
    public Object callModule(String plugin, String module, String method, Object... args) throws Exception {
        UniModule target = modules.get(module);
        if (target == null) {
            // Created only on the first call for this name; later calls reuse it, so module state
            // persists across calls on the same page.
            target = (UniModule) pluginClass(plugin, "module", module).getDeclaredConstructor().newInstance();
            // Set before any method runs, so the module can reach the page through the shared
            // instance.
            target.mUniSDKInstance = instance;
            modules.put(module, target);
        }
        return invoke(target, UniJSMethod.class, method, args);
    }

    /** Creates a component, its host view, and lays the view out in the page. */
    public UniComponent<?> createComponent(String plugin, String name) throws Exception {
        // The component class must declare this exact three-argument public constructor; each one
        // gets a fresh, empty container and component data.
        UniComponent<?> component = (UniComponent<?>) pluginClass(plugin, "component", name)
                .getConstructor(UniSDKInstance.class, AbsVContainer.class, AbsComponentData.class)
                .newInstance(instance, new AbsVContainer(), new AbsComponentData());
        // The host view exists only after createView, and adding it under the content view places
        // it in the page's layout.
        component.createView();
        ((ViewGroup) page.findViewById(android.R.id.content)).addView(component.getHostView());
        components.add(component);
        return component;
    }

    public void setProp(UniComponent<?> component, String prop, Object value) throws Exception {
        // getMethods includes inherited public setters; the first one whose prop name matches is
        // called with the single converted value.
        for (Method m : component.getClass().getMethods()) {
            UniComponentProp p = m.getAnnotation(UniComponentProp.class);
            if (p != null && p.name().equals(prop)) {
                call(component, m, new Object[]{value});
                return;
            }
        }
        throw new IllegalArgumentException("no prop " + prop);
    }

    public Object callComponent(UniComponent<?> component, String method, Object... args) throws Exception {
        return invoke(component, UniJSMethod.class, method, args);
    }

    /** Forwards an Activity callback (onActivityPause, ...) to every component of the page. */
    public void lifecycle(String callback) throws Exception {
        // Looks up a public no-argument method with this exact name and calls it on each component
        // in creation order; it throws if any component lacks it.
        for (UniComponent<?> component : components) {
            component.getClass().getMethod(callback).invoke(component);
        }
    }

    public void activityResult(int requestCode, int resultCode, Intent data) {
        for (UniComponent<?> component : components) {
            // Every component receives every result, whatever the request code.
            component.onActivityResult(requestCode, resultCode, data);
        }
    }

    public Intent nextStartedActivity() {
        // Robolectric hands back and removes the oldest queued start intent, or null if nothing
        // was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private Object invoke(Object target, Class<UniJSMethod> marker, String name, Object[] args) throws Exception {
        for (Method m : target.getClass().getMethods()) {
            // Matching uses only the name, the annotation and the argument count, not the types,
            // so among same-arity overloads whichever getMethods lists first is used.
            if (m.getName().equals(name) && m.isAnnotationPresent(marker) && m.getParameterCount() == args.length) {
                return call(target, m, args);
            }
        }
        throw new IllegalArgumentException(target.getClass().getSimpleName() + " has no method " + name + " with " + args.length + " arguments");
    }

    private Object call(Object target, Method m, Object[] args) throws Exception {
        Class<?>[] types = m.getParameterTypes();
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            // Each argument is converted to its parameter's type, so "3" can be passed where an
            // int is expected.
            values[i] = convert(args[i], types[i]);
        }
        try {
            return m.invoke(target, values);
        } catch (InvocationTargetException e) {
            // Unwrapping rethrows the plug-in method's own exception, so a test sees the real
            // failure instead of the reflection wrapper.
            Throwable cause = e.getCause();
            if (cause instanceof Exception) {
                throw (Exception) cause;
            }
            throw (Error) cause;
        }
    }

    /** Turns a JSON argument into the parameter's type, as the host's bridge does. */
    public Object convert(Object arg, Class<?> type) {
        // Checked before the null test, so a callback parameter always gets a fresh logging
        // callback, whatever the argument was.
        if (type == UniJSCallback.class) {
            return new UniJSCallback() {
                @Override
                public void invoke(Object data) {
                    log.add("callback " + JSON.toJSONString(data));
                }

                @Override
                public void invokeAndKeepAlive(Object data) {
                    log.add("callback-keep " + JSON.toJSONString(data));
                }
            };
        }
        if (arg == null) {
            return null;
        }
        if (type == String.class) {
            return arg.toString();
        }
        if (type == JSONObject.class) {
            // A String is parsed as JSON text; any other value, such as a Map, is converted by
            // fastjson's toJSON.
            return arg instanceof String ? JSON.parseObject((String) arg) : JSON.toJSON(arg);
        }
        if (type == JSONArray.class) {
            return arg instanceof String ? JSON.parseArray((String) arg) : JSON.toJSON(arg);
        }
        if (type == int.class || type == Integer.class) {
            // Numbers go through their text form: 7L becomes "7" and then 7, while "4.5" throws
            // NumberFormatException.
            return Integer.valueOf(arg.toString());
        }
        if (type == long.class || type == Long.class) {
            return Long.valueOf(arg.toString());
        }
        if (type == float.class || type == Float.class) {
            return Float.valueOf(arg.toString());
        }
        if (type == double.class || type == Double.class) {
            return Double.valueOf(arg.toString());
        }
        if (type == boolean.class || type == Boolean.class) {
            // Any text other than "true", in any case, gives false; for example, "yes" becomes
            // false.
            return Boolean.valueOf(arg.toString());
        }
        // Arguments for all other parameter types are passed through unchanged.
        return arg;
    }
}
