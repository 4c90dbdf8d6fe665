/*
 * Stand-in for the platform's analytics endpoint (part of the server stand-in, see PlatformServer):
 * takes a batch {"points":[...]} and keeps each received point in memory.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnalyticsRoutes {
    /** Every point received, in arrival order. */
    public static final List<JSONObject> points = new CopyOnWriteArrayList<>();

    public static void register() {
        PlatformServer.route("/track/sdk/client/stat", request -> {
            JSONArray batch = request.optJSONArray("points");
            if (batch == null) return PlatformServer.reply(400, "no points", null);
            for (int i = 0; i < batch.length(); i++) points.add(batch.getJSONObject(i));
            return PlatformServer.reply(200, "success", null);
        });
    }
}
