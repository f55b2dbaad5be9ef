/*
 * A Volley JsonObjectRequest that carries a kind number and supplies its own headers.
 */
package network;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A JSON request to the wallpaper server that says it sends and accepts JSON; kind tells which
 * list asked for it (0 live wallpapers, 1 still wallpapers) and is set as the request's tag.
 */
public final class JsonPostRequest extends JsonObjectRequest {
    public final int kind;

    public JsonPostRequest(int method, String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, int kind) {
        super(method, url, body, listener, errorListener);
        this.kind = kind;
        // Using kind as the tag lets a caller cancel every request of one list at once, by passing
        // that tag to the queue's cancelAll.
        setTag(kind);
    }

    @Override
    public final Map<String, String> getHeaders() {
        // A fresh map holding only these two entries is returned, so these are the only headers
        // this method supplies.
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        headers.put("Accept", "application/json");
        return headers;
    }
}
