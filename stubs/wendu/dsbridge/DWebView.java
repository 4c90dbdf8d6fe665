/*
 * Stand-in for DSBridge's DWebView. No page script runs here, so the runner and tests play the
 * page with callFromPage: the call reaches the @JavascriptInterface method of the object that
 * addJavascriptObject registered, and an asynchronous answer (CompletionHandler.complete) goes
 * back to the page as JavaScript run in this WebView.
 */
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> javascriptObjects = new HashMap<>();

    public DWebView(Context context) {
        super(context);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A null namespace is the default one: its methods are called without a prefix. */
    public void addJavascriptObject(Object object, String namespace) {
        javascriptObjects.put(namespace == null ? "" : namespace, object);
    }

    /**
     * The page calls "[namespace.]method" with args (JSON text or null), as dsBridge.call does.
     * Returns the value of a synchronous method; an asynchronous one answers through
     * dsBridgeAnswer(method, value) in the page.
     */
    public Object callFromPage(final String name, String args) throws Exception {
        int dot = name.lastIndexOf('.');
        Object target = javascriptObjects.get(dot < 0 ? "" : name.substring(0, dot));
        Object arg = args == null ? null : new JSONTokener(args).nextValue();
        for (Method method : target == null ? new Method[0] : target.getClass().getMethods()) {
            if (!method.getName().equals(name.substring(dot + 1)) || !method.isAnnotationPresent(JavascriptInterface.class)) {
                continue;
            }
            if (method.getParameterTypes().length == 2) {
                return method.invoke(target, arg, (CompletionHandler<Object>) value -> answerPage(name, value));
            }
            return method.invoke(target, arg);
        }
        throw new NoSuchMethodException(name);
    }

    private void answerPage(String name, Object value) {
        final String script = "dsBridgeAnswer(" + JSONObject.quote(name) + "," + JSONObject.quote(String.valueOf(value)) + ")";
        new Handler(Looper.getMainLooper()).post(() -> evaluateJavascript(script, null));
    }
}
