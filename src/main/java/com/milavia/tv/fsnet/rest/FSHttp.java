/*
 * Runs the fsnet clients' HTTP calls on a four-thread pool and hands parsed results to the main
 * looper. get and post go through request, which uses call for the response text, parses it with
 * the shared Gson into the given class, and can map it through an FSFunc1. request then posts
 * either onSuccess or onFailed to the subscriber on the main thread. send uses call alone and only
 * logs failures. Parameters arrive as a flat name, value, name, value array, which call encodes as
 * a query string for GET or a form body for POST.
 */
package com.milavia.tv.fsnet.rest;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsnet.entity.EntityBase;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsnet.entity.ad.FSAdVMISEntity;
import com.milavia.tv.fsnet.subscriber.FSFunc1;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The fsnet clients' transport: HTTP to FSNetConfig's server, JSON through Gson, the work on a
 * background executor and the answer on the main looper. Parameters come as name/value pairs.
 */
public class FSHttp {
    private static final String TAG = "FSHttp";
    /**
     * At most four calls run at once; further requests wait in the pool's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
    /**
     * Shared by every request, since a Gson instance can be used from several threads. Through
     * AdFactory, every VMISVideoInfo goes through the template check, including items nested
     * inside list entities.
     */
    private static final Gson GSON = new GsonBuilder().registerTypeAdapterFactory(new AdFactory()).create();

    /** GET path?params, parse into cls, map with func (may be null), then deliver. */
    public static <T extends EntityBase> void get(String path, Class<T> cls, FSFunc1 func,
                                                  FSSubscriber<T> subscriber, String... params) {
        request("GET", path, cls, func, subscriber, params);
    }

    /** POST the params as a form, parse into cls, then deliver. */
    public static <T extends EntityBase> void post(String path, Class<T> cls, FSSubscriber<T> subscriber,
                                                   String... params) {
        request("POST", path, cls, null, subscriber, params);
    }

    /** POST the params as a form; the answer is only logged. */
    public static void send(final String path, final String... params) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // No subscriber hears the outcome, so an HTTP error status or a network
                    // failure only reaches the log.
                    call("POST", path, params);
                } catch (Throwable e) {
                    FSLogcat.e(TAG, path + ": " + e);
                }
            }
        });
    }

    private static <T extends EntityBase> void request(final String method, final String path, final Class<T> cls,
                                                       final FSFunc1 func, final FSSubscriber<T> subscriber,
                                                       final String... params) {
        EXECUTOR.execute(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                Object result;
                boolean ok;
                try {
                    // Parsing runs on the pool thread. Gson returns null for an empty body, and
                    // that null is turned into a failure rather than being handed to onSuccess.
                    result = GSON.fromJson(call(method, path, params), cls);
                    if (result == null) {
                        throw new IOException("empty answer from " + path);
                    }
                    if (func != null) {
                        // func runs on the pool thread, so it must not touch views. Its result
                        // replaces the parsed entity and is what onSuccess receives, and an
                        // exception it throws is handled like a network failure.
                        result = func.call(result);
                    }
                    ok = true;
                } catch (Throwable e) {
                    FSLogcat.e(TAG, path + ": " + e);
                    result = e;
                    ok = false;
                }
                final Object answer = result;
                final boolean success = ok;
                // Both outcomes are delivered on the main looper, so subscribers never run on a
                // pool thread and are called only after request has returned.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A null subscriber is checked only at delivery, so the call still runs
                        // and a failure is still logged.
                        if (subscriber == null) {
                            return;
                        }
                        if (success) {
                            subscriber.onSuccess((T) answer);
                        } else {
                            subscriber.onFailed((Throwable) answer);
                        }
                    }
                });
            }
        });
    }

    private static String call(String method, String path, String... params) throws IOException {
        Uri.Builder query = new Uri.Builder();
        // Pairs are read two at a time, so a trailing name without a value is dropped, and a null
        // value is sent as empty. Example: ("uid", null, "page", "2") gives uid=&page=2.
        for (int i = 0; i + 1 < params.length; i += 2) {
            query.appendQueryParameter(params[i], params[i + 1] == null ? "" : params[i + 1]);
        }
        // With no pairs the encoded query is null, so GET adds no '?' and POST sends an empty
        // body.
        String form = query.build().getEncodedQuery();
        // getBaseUrl always ends with '/', so a path such as "pc/login" is appended directly.
        String url = FSNetConfig.getBaseUrl() + path;
        if ("GET".equals(method) && form != null) {
            url += "?" + form;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connecting may take up to 10 s and each read up to 15 s; a timeout surfaces as an
            // IOException from call.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(method);
            if ("POST".equals(method)) {
                byte[] body = (form == null ? "" : form).getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // Fixed-length streaming sends the known Content-Length instead of buffering the
                // body inside the connection.
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            // Status 400 and above is read from the error stream, which can be null when the
            // server sent no body.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            String text = in == null ? "" : read(in);
            // The error body goes into the message, so the logged line shows the server's reason.
            if (code >= 400) {
                throw new IOException("HTTP " + code + " " + path + ": " + text);
            }
            return text;
        } finally {
            // Runs on success and on failure alike.
            conn.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        // The whole body is buffered before decoding, so a multibyte UTF-8 character split across
        // two reads still decodes correctly.
        return out.toString("UTF-8");
    }

    /** An item with the template "ad" is read as an FSAdVMISEntity. */
    private static class AdFactory implements TypeAdapterFactory {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Only the exact class VMISVideoInfo is handled. Returning null lets Gson choose its
            // normal adapter for every other type, FSAdVMISEntity included.
            if (type.getRawType() != VMISVideoInfo.class) {
                return null;
            }
            // Delegate adapters skip this factory, so plain and ad read the fields reflectively
            // instead of recursing back into this adapter.
            final TypeAdapter<VMISVideoInfo> plain = gson.getDelegateAdapter(this, TypeToken.get(VMISVideoInfo.class));
            final TypeAdapter<FSAdVMISEntity> ad = gson.getDelegateAdapter(this, TypeToken.get(FSAdVMISEntity.class));
            final TypeAdapter<JsonElement> json = gson.getAdapter(JsonElement.class);
            return (TypeAdapter<T>) new TypeAdapter<VMISVideoInfo>() {
                @Override
                public void write(JsonWriter out, VMISVideoInfo value) throws IOException {
                    // Writing chooses the adapter by runtime class, so an ad writes its own fields
                    // as well.
                    if (value instanceof FSAdVMISEntity) {
                        ad.write(out, (FSAdVMISEntity) value);
                    } else {
                        plain.write(out, value);
                    }
                }

                @Override
                public VMISVideoInfo read(JsonReader in) throws IOException {
                    // The item is first read as a tree so its template can be checked before a
                    // class is chosen. Example: {"template":"ad","title":"x"} becomes an
                    // FSAdVMISEntity, while another template or a missing one goes to plain.
                    JsonElement element = json.read(in);
                    if (element.isJsonObject() && element.getAsJsonObject().has("template")
                            && FSAdVMISEntity.TEMPLATE_AD.equals(element.getAsJsonObject().get("template").getAsString())) {
                        return ad.fromJsonTree(element);
                    }
                    return plain.fromJsonTree(element);
                }
            };
        }
    }
}
