// Stand-in for com.google.firebase.functions.HttpsCallableReference (firebase-functions, not
// served). call(data) speaks the callable protocol over HTTP: it POSTs {"data": data} as JSON to the
// reference's URL and completes the Task with the reply's "result" (or legacy "data"), decoded to
// Maps, Lists, Strings, Numbers and Booleans; an HTTP error, an "error" reply or an IO failure fails
// the Task with FirebaseFunctionsException.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpsCallableReference {
    private final OkHttpClient client;
    private final URL url;

    HttpsCallableReference(OkHttpClient client, URL url) {
        this.client = client;
        this.url = url;
    }

    public Task<HttpsCallableResult> call(Object data) {
        TaskCompletionSource<HttpsCallableResult> source = new TaskCompletionSource<>();
        JSONObject body = new JSONObject();
        try {
            body.put("data", encode(data));
        } catch (JSONException e) {
            source.setException(new FirebaseFunctionsException("Could not encode the call's data", e));
            return source.getTask();
        }
        // No auth, App Check or messaging token headers are sent, and the OkHttp client's default
        // timeouts apply, unlike the real reference, which attaches the tokens it has and uses its
        // own call timeout.
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(body.toString(), MediaType.get("application/json")))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                source.setException(new FirebaseFunctionsException("Call to " + url + " failed", e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    String text = r.body() != null ? r.body().string() : "";
                    JSONObject reply = text.isEmpty() ? new JSONObject() : new JSONObject(text);
                    JSONObject error = reply.optJSONObject("error");
                    if (!r.isSuccessful() || error != null) {
                        String message = error != null ? error.optString("message", "HTTP " + r.code()) : "HTTP " + r.code();
                        source.setException(new FirebaseFunctionsException(message, null));
                        return;
                    }
                    Object result = reply.has("result") ? reply.get("result") : reply.opt("data");
                    if (result == null && !reply.has("result") && !reply.has("data")) {
                        source.setException(new FirebaseFunctionsException("Response is missing data field.", null));
                        return;
                    }
                    source.setResult(new HttpsCallableResult(decode(result)));
                } catch (IOException | JSONException e) {
                    source.setException(new FirebaseFunctionsException("Response is not valid JSON object.", e));
                }
            }
        });
        return source.getTask();
    }

    /**
     * A Long passes through unchanged here, unlike the real serializer, which wraps it as a typed
     * Int64Value object.
     */
    private static Object encode(Object value) throws JSONException {
        if (value == null) return JSONObject.NULL;
        if (value instanceof Map) {
            JSONObject json = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                json.put(String.valueOf(entry.getKey()), encode(entry.getValue()));
            }
            return json;
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value) array.put(encode(item));
            return array;
        }
        return value;
    }

    /**
     * A typed Int64Value object stays a plain map here, whereas the real serializer turns it back
     * into a Long.
     */
    private static Object decode(Object value) throws JSONException {
        if (value == null || value == JSONObject.NULL) return null;
        if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, decode(json.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(decode(array.get(i)));
            return list;
        }
        return value;
    }
}
