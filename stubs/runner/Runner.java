/*
 * The start (the host's and the game page's part, so it lives with the stand-ins): runs MainActivity
 * in Robolectric against the server stand-in and plays the page from a script, one step a line
 * (see example.script). Prints each JavaScript the app runs in a page, each toast, each activity,
 * dialog and window opened, and each server request with its answer.
 */
package runner;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevel.sdk.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.PlatformServer;
import wendu.dsbridge.DWebView;

public class Runner {
    static volatile int events;

    /** The script file: the first argument, else the system property "script". */
    public static void main(String[] args) {
        System.setProperty("script", args.length > 0 ? args[0] : System.getProperty("script", "example.script"));
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Play.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Starts the server stand-in and points the SDK's hosts and keys at it; returns its base URL. */
    public static String pointAtStandIn() throws Exception {
        String base = PlatformServer.start();
        app.api.ApiUrls.domainUrl = base;
        com.torrevan.login.account.utils.Global.NATIVEURL = base;
        com.torrevan.login.account.utils.Global.NATIVEURL_BACKUP = base;
        com.torrevan.login.account.utils.Global.NATIVEURL_TEST = base;
        com.tormerel.jtlyanalyticsV2.utils.Config.HOST = base;
        com.torrevan.baselib.encrypt.SE.localKey = PlatformServer.LOCAL_KEY;
        com.torrevan.baselib.encrypt.SE.centerKey = PlatformServer.CENTER_KEY;
        com.torrevan.login.account.net.SE.key = PlatformServer.LOCAL_KEY;
        com.torrevan.login.account.net.SE.centerkey = PlatformServer.CENTER_KEY;
        return base;
    }

    static void out(String line) {
        events++;
        System.out.println("  " + line);
    }

    /** System.exit stopped, so that the app's exit ends the script and not the JVM. */
    public static class Exit extends Error {
        Exit(int status) {
            super("exit " + status);
        }
    }

    public static void blockExit(boolean block) {
        // Every permission other than exit is allowed; passing false removes the manager, so
        // System.exit ends the JVM again.
        System.setSecurityManager(!block ? null : new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // System.exit throws here instead of stopping the JVM; since Exit is an Error,
                // catch clauses for Exception let it through.
                throw new Exit(status);
            }
        });
    }

    /** The web engine: prints what the app runs and loads in a page, and finishes each page load. */
    @Implements(WebView.class)
    public static class Page extends ShadowWebView {
        final Map<String, Object> objects = new HashMap<>();

        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            // A javascript: URL is only printed, where a real WebView would run it in the current
            // page.
            if (url.startsWith("javascript:")) {
                out("page runs " + url);
                return;
            }
            out("page loads " + url);
            // The client's page-start and page-finish callbacks fire at once, before super.loadUrl
            // records the URL, while a real WebView calls them later as the page loads.
            performSuccessfulPageLoadClientCallbacks();
            super.loadUrl(url, headers);
        }

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // The script is printed and handed to ShadowWebView, which has no JavaScript engine,
            // so nothing in the page runs it.
            out("page runs " + script);
            super.evaluateJavascript(script, callback);
        }

        @Implementation
        @Override
        protected void addJavascriptInterface(Object object, String name) {
            super.addJavascriptInterface(object, name);
            // The objects are kept by name because no page script here can call them; page() and
            // call() reach them through this map.
            objects.put(name, object);
        }
    }

    @Implements(Toast.class)
    public static class Toasts extends ShadowToast {
        @Implementation
        @Override
        protected void show() {
            // The toast is also printed with its text, since no screen shows it here.
            super.show();
            out("toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(shadows = {Page.class, Toasts.class})
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Play {
        final Application app = RuntimeEnvironment.getApplication();
        final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
        final Set<Object> seen = Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        final ProxySelector online = ProxySelector.getDefault();
        final Map<Network, NetworkInfo> networks = new HashMap<>();
        NetworkInfo activeNetwork;

        @Test
        public void play() throws Exception {
            PlatformServer.log = new PrintStream(System.out, true) {
                @Override
                public void println(String line) {
                    out(line);
                }
            };
            System.out.println("server " + pointAtStandIn());
            // granted on install, as the device does for the manifest's normal permissions
            shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
            blockExit(true);
            try {
                start(new Intent(app, MainActivity.class));
                settle();
                for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
                    String[] w = line.trim().split(" ", 3);
                    if (w[0].isEmpty() || w[0].startsWith("#")) continue;
                    System.out.println("> " + line.trim());
                    try {
                        step(w[0], w.length > 1 ? w[1] : "", w.length > 2 ? w[2] : null);
                        settle();
                    } catch (Throwable e) {
                        // Exit may arrive wrapped, as an InvocationTargetException from the
                        // reflective call in call(), so the whole chain of causes is searched.
                        for (Throwable c = e; c != null; c = c.getCause()) {
                            if (c instanceof Exit) {
                                out("the app quits (" + c.getMessage() + ")");
                                return;
                            }
                        }
                        out("step failed: " + e);
                    }
                }
            } finally {
                blockExit(false);
                ProxySelector.setDefault(online);
            }
        }

        void step(String command, String a, String b) throws Exception {
            switch (command) {
                case "js": call(page("H5gameandroidsdk"), a, b); break;
                case "web": web(a, b); break;
                case "tap": view(a).performClick(); break;
                case "type": ((TextView) view(a)).setText(b); break;
                case "check": if (!((CompoundButton) view(a)).isChecked()) view(a).performClick(); break;
                case "back": back(); break;
                case "answer": answer(); break;
                case "link": shadowOf(page("H5gameandroidsdk")).getWebViewClient().shouldOverrideUrlLoading(page("H5gameandroidsdk"), a); break;
                case "net": net(a.equals("on")); break;
                case "refuse": if ("off".equals(b)) PlatformServer.refuse.remove(a); else PlatformServer.refuse.put(a, Integer.valueOf(b)); break;
                // The main looper's clock does not follow real time here, so both are advanced by
                // the same amount: "wait 2000" runs two seconds of posted work and then sleeps two
                // seconds.
                case "wait": shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(a))); Thread.sleep(Long.parseLong(a)); break;
                case "shot": shot(a); break;
                default: throw new IllegalArgumentException("unknown step " + command);
            }
        }

        /** Runs the looper along with real time until nothing new has happened for half a second. */
        void settle() throws Exception {
            long quiet = System.currentTimeMillis();
            for (int seenEvents = -1; System.currentTimeMillis() - quiet < 500; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                report();
                if (events != seenEvents) {
                    seenEvents = events;
                    quiet = System.currentTimeMillis();
                }
            }
        }

        void report() throws Exception {
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) start(intent);
            for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
                if (c.get().isFinishing()) {
                    out("finished " + c.get().getClass().getName());
                    boolean wasTop = c == activities.get(activities.size() - 1);
                    activities.remove(c);
                    c.pause().stop().destroy();
                    if (wasTop && !activities.isEmpty()) activities.get(activities.size() - 1).resume();
                }
            }
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (seen.add(d)) {
                    seen.add(d.getWindow().getDecorView());
                    out("dialog " + d.getClass().getName());
                }
            }
            for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
                if (seen.add(root)) out("window " + root.getClass().getName());
            }
        }

        void start(Intent intent) throws Exception {
            ComponentName component = intent.getComponent();
            if (component == null) {
                out("intent " + intent.getAction() + " " + intent.getData());
                return;
            }
            out("activity " + component.getClassName());
            if (!activities.isEmpty()) activities.get(activities.size() - 1).pause();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(
                    Class.forName(component.getClassName()).asSubclass(Activity.class), intent);
            activities.add(c);
            c.setup();
            seen.add(c.get().getWindow().getDecorView());
        }

        List<View> windows() {
            List<View> shown = new ArrayList<>();
            for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
                if (root.isAttachedToWindow() && root.getVisibility() == View.VISIBLE) shown.add(root);
            }
            return shown;
        }

        View top() {
            List<View> shown = windows();
            if (shown.isEmpty()) throw new IllegalStateException("no window");
            return shown.get(shown.size() - 1);
        }

        /** A shown view of the top window by id name, else by its tag or text (views made in code). */
        View view(String name) {
            View v = find(top(), app.getResources().getIdentifier(name, "id", app.getPackageName()), name);
            if (v == null) throw new IllegalArgumentException("no view " + name + " in the top window");
            return v;
        }

        View find(View v, int id, String name) {
            if (v.getVisibility() != View.VISIBLE) return null;
            if (id != 0 ? v.getId() == id : name.equals(v.getTag()) || v instanceof TextView && name.contentEquals(((TextView) v).getText())) return v;
            View found = null;
            for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) found = find(((ViewGroup) v).getChildAt(i), id, name);
            return found;
        }

        /** The page that holds the named JS object, or for null the last page in the top window. */
        WebView page(String objectName) {
            List<WebView> found = new ArrayList<>();
            for (View root : objectName == null ? Collections.singletonList(top()) : windows()) collect(root, found);
            for (int i = found.size() - 1; i >= 0; i--) {
                if (objectName == null || ((Page) Shadow.extract(found.get(i))).objects.containsKey(objectName)) return found.get(i);
            }
            throw new IllegalStateException("no page" + (objectName == null ? "" : " with " + objectName));
        }

        void collect(View v, List<WebView> found) {
            if (v instanceof WebView) found.add((WebView) v);
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), found);
        }

        /** The page calls method(arg) on one of its @JavascriptInterface objects. */
        void call(WebView page, String method, String arg) throws Exception {
            for (Object target : ((Page) Shadow.extract(page)).objects.values()) {
                for (Method m : target.getClass().getMethods()) {
                    if (!m.getName().equals(method) || !m.isAnnotationPresent(JavascriptInterface.class)) continue;
                    Class<?>[] types = m.getParameterTypes();
                    Object value = types.length == 0 ? m.invoke(target)
                            : m.invoke(target, types[0] == int.class ? Integer.parseInt(arg) : arg);
                    if (value != null) out("page gets " + value);
                    return;
                }
            }
            throw new NoSuchMethodException(method);
        }

        /** An open SDK page calls its bridge as DSBridge pages do, or a plain page's JS object. */
        void web(String method, String json) throws Exception {
            WebView page = page(null);
            if (!(page instanceof DWebView)) {
                call(page, method, json);
                return;
            }
            JSONObject body = new JSONObject().put("method", method).put("platform", "3").put("content", json == null ? "" : json);
            // the page waits for a later answer only from thirdPartyAuth; it calls the others synchronously
            Object value = ((DWebView) page).callFromPage("thirdPartyAuth".equals(method) ? "webCallNativeAsyn" : "webCallNativeSyn", body.toString());
            if (value != null) out("page gets " + value);
        }

        void back() {
            View root = top();
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }

        /** The player completes the screen that the top activity started for a result (a sign-in stand-in's): it answers OK with its Intent. */
        void answer() {
            Activity top = activities.get(activities.size() - 1).get();
            Intent screen = shadowOf(top).getNextStartedActivityForResult().intent;
            shadowOf(top).receiveResult(screen, Activity.RESULT_OK, screen);
        }

        /** Offline: no network for the system, and no connection for the app's requests. */
        void net(boolean on) {
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (!on && activeNetwork == null) {
                activeNetwork = cm.getActiveNetworkInfo();
                for (Network n : cm.getAllNetworks()) networks.put(n, cm.getNetworkInfo(n));
                shadowOf(cm).clearAllNetworks();
                shadowOf(cm).setActiveNetworkInfo(null);
                ProxySelector.setDefault(new ProxySelector() {
                    @Override
                    public List<Proxy> select(URI uri) {
                        return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
                    }

                    @Override
                    public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
                    }
                });
            } else if (on && activeNetwork != null) {
                networks.forEach(shadowOf(cm)::addNetwork);
                shadowOf(cm).setActiveNetworkInfo(activeNetwork);
                networks.clear();
                activeNetwork = null;
                ProxySelector.setDefault(online);
            }
        }

        /** Saves the screen, each window drawn over the ones below it, as a PNG. */
        void shot(String file) throws Exception {
            DisplayMetrics dm = app.getResources().getDisplayMetrics();
            Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            for (View root : windows()) {
                int save = canvas.save();
                canvas.translate((dm.widthPixels - root.getWidth()) / 2f, (dm.heightPixels - root.getHeight()) / 2f);
                root.draw(canvas);
                canvas.restoreToCount(save);
            }
            try (FileOutputStream stream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            out("shot " + file);
        }
    }
}
