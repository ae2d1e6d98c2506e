/*
 * Loads a batch of image holders one after another on a single daemon thread and stores each
 * decoded drawable back into its holder. load posts onTaskStart to the main handler. The worker
 * then fetches each holder's bytes with fetch, turns them into a drawable with decode, and finally
 * posts onTaskComplete with the same array. Every callback goes through the one main-thread
 * handler, so they arrive in the order posted. ImageHolder also round-trips through Gson, where
 * TypedSerializables keeps each extra value's concrete class.
 */
package com.calletro.loader.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loads the images of holders on a background thread: http(s) URLs through OkHttp, other URIs
 * (file://, android.resource://, content://) through the ContentResolver. Each image is decoded
 * into a BitmapDrawable set on its holder. The listener is called on the main thread:
 * onTaskStart, onRequestSent per holder (for an APImageListener), then onTaskComplete with all
 * holders, or handleException at the first failure. Holders without a URL are left without a
 * drawable.
 */
public class ImageLoader {

    /**
     * One client shared by every loader, so its connection pool and threads are reused across
     * batches.
     */
    private static final OkHttpClient HTTP_CLIENT = new OkHttpClient();

    private final AsyncTaskListener<ImageHolder[]> listener;
    private final ImageHolder[] holders;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImageLoader(AsyncTaskListener<ImageHolder[]> listener, ImageHolder... holders) {
        this.listener = listener;
        // A null varargs array becomes empty; a load then only posts onTaskStart and
        // onTaskComplete with an empty array.
        this.holders = holders != null ? holders : new ImageHolder[0];
    }

    public ImageLoader(ImageHolder holder, AsyncTaskListener<ImageHolder[]> listener) {
        this(listener, holder);
    }

    public void loadImages() {
        // Zero size means unscaled; decode only scales when both sides are positive.
        load(0, 0);
    }

    /** Loads the images scaled to width x height pixels. */
    public void loadScaledImages(int width, int height) {
        load(width, height);
    }

    private void load(final int width, final int height) {
        if (listener != null) {
            // Posted before the thread starts, so onTaskStart always runs ahead of every later
            // callback.
            mainHandler.post(listener::onTaskStart);
        }
        Thread thread = new Thread(() -> {
            try {
                for (ImageHolder holder : holders) {
                    // Null holders and holders with no URL are skipped silently and still appear
                    // in the completed array.
                    if (holder == null || holder.url == null || holder.url.isEmpty()) {
                        continue;
                    }
                    if (listener instanceof APImageListener) {
                        // Posted just before this holder's fetch starts.
                        mainHandler.post(() -> ((APImageListener) listener).onRequestSent(holder));
                    }
                    // The drawable is written on this worker thread and read by listeners after
                    // onTaskComplete is posted.
                    holder.drawable = decode(fetch(holder.url), width, height);
                }
                if (listener != null) {
                    mainHandler.post(() -> listener.onTaskComplete(holders));
                }
            } catch (Exception e) {
                // The first failing holder ends the batch: later holders are not loaded, earlier
                // ones keep the drawables already set, and onTaskComplete is never posted.
                if (listener != null) {
                    mainHandler.post(() -> listener.handleException(e));
                }
            }
        }, "ImageLoader");
        // A daemon thread does not keep the JVM alive when only it remains.
        thread.setDaemon(true);
        thread.start();
    }

    private static byte[] fetch(String url) throws IOException {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // The scheme match ignores case, so HTTPS URLs also go through OkHttp. Anything else,
        // including a URL with no scheme, goes to the ContentResolver.
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            Request request = new Request.Builder().url(url).build();
            try (Response response = HTTP_CLIENT.newCall(request).execute()) {
                ResponseBody body = response.body();
                // Non-2xx codes are failures, with the code kept in the message, e.g. HTTP 404.
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                return body.bytes();
            }
        }
        Context context = OSUtil.getContext();
        if (context == null) {
            throw new IOException("No context to open " + url);
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IOException("Cannot open " + url);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // Copies the whole stream in 8 KiB chunks, so the image is held fully in memory before
            // decoding.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }

    private static Drawable decode(byte[] bytes, int width, int height) throws IOException {
        boolean scaled = width > 0 && height > 0;
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (scaled) {
            // Decodes at the smallest power-of-two reduction still at least width x height.
            options.inJustDecodeBounds = true;
            // This bounds-only pass fills outWidth and outHeight without allocating pixels. For
            // bytes that are not an image they are -1, the loop does not run, and the real decode
            // below fails.
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            int sampleSize = 1;
            // Halving continues only while both halves still cover the target. For a 1000x800
            // image and 200x200: 2 gives 500x400, 4 gives 250x200, and 8 would give 125 wide, so
            // the sample size is 4.
            while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (bitmap == null) {
            throw new IOException("Not a decodable image");
        }
        if (scaled) {
            // The sampled bitmap is then stretched to exactly width x height with filtering, so
            // the aspect ratio is not kept; 250x200 becomes 200x200.
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        Context context = OSUtil.getContext();
        // Without an app context the drawable falls back to system resources, which sets the
        // density it is drawn at.
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return new BitmapDrawable(resources, bitmap);
    }

    /**
     * An image to load, with the data of the item it shows. It round-trips through Gson; each
     * serializable keeps its concrete class there.
     */
    public static class ImageHolder {

        /**
         * May be null or empty; the loader then leaves this holder untouched.
         */
        private String url;
        private String imageId;
        private String title;
        /**
         * Created lazily by the first setExtension, so a fresh holder has none and getExtension
         * returns null.
         */
        private HashMap<String, String> extensions;
        @JsonAdapter(TypedSerializables.class)
        private HashMap<String, Serializable> serializables;
        /**
         * transient keeps the drawable out of Gson, so a holder read back from JSON has no
         * drawable.
         */
        private transient Drawable drawable;

        /** url may be null, for a holder without an image. */
        public ImageHolder(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImageId() {
            return imageId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }

        public String getExtension(String key) {
            return extensions != null ? extensions.get(key) : null;
        }

        public void setExtension(String key, String value) {
            if (extensions == null) {
                extensions = new HashMap<>();
            }
            extensions.put(key, value);
        }

        public Serializable getSerializable(String key) {
            return serializables != null ? serializables.get(key) : null;
        }

        public void setSerializable(String key, Serializable value) {
            if (serializables == null) {
                serializables = new HashMap<>();
            }
            serializables.put(key, value);
        }

        /** Null until an ImageLoader has loaded the image. */
        public Drawable getDrawable() {
            return drawable;
        }
    }

    public interface APImageListener extends AsyncTaskListener<ImageHolder[]> {
        /**
         * Called on the main thread once per holder with a URL; it is posted before that holder's
         * fetch.
         */
        void onRequestSent(ImageHolder holder);
    }

    /**
     * Writes each serializable of a holder as {"class": its class name, "value": its JSON} and
     * reads it back as that class.
     */
    private static final class TypedSerializables implements TypeAdapterFactory {

        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
            // The requested type is ignored; in this code the factory is attached through
            // @JsonAdapter only to the serializables field.
            final TypeAdapter<JsonElement> elements = gson.getAdapter(JsonElement.class);
            return (TypeAdapter<T>) new TypeAdapter<Map<String, Serializable>>() {
                @Override
                public void write(JsonWriter out, Map<String, Serializable> map) throws IOException {
                    if (map == null) {
                        out.nullValue();
                        return;
                    }
                    JsonObject json = new JsonObject();
                    for (Map.Entry<String, Serializable> entry : map.entrySet()) {
                        Serializable value = entry.getValue();
                        JsonObject typed = new JsonObject();
                        // A null value becomes an empty object, which read turns back into null.
                        if (value != null) {
                            typed.addProperty("class", value.getClass().getName());
                            // The runtime class is used because the declared type Serializable
                            // gives Gson nothing to build from. An Integer 5 under key n becomes
                            // n: {class: java.lang.Integer, value: 5}.
                            typed.add("value", gson.toJsonTree(value, value.getClass()));
                        }
                        json.add(entry.getKey(), typed);
                    }
                    elements.write(out, json);
                }

                @Override
                public Map<String, Serializable> read(JsonReader in) throws IOException {
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    HashMap<String, Serializable> map = new HashMap<>();
                    for (Map.Entry<String, JsonElement> entry : elements.read(in).getAsJsonObject().entrySet()) {
                        JsonObject typed = entry.getValue().getAsJsonObject();
                        if (!typed.has("class")) {
                            map.put(entry.getKey(), null);
                            continue;
                        }
                        String className = typed.get("class").getAsString();
                        try {
                            // The class must be loadable and Serializable; otherwise reading fails
                            // with JsonParseException instead of storing a value of the wrong
                            // kind.
                            Class<?> valueClass = Class.forName(className);
                            if (!Serializable.class.isAssignableFrom(valueClass)) {
                                throw new JsonParseException(className + " is not Serializable");
                            }
                            map.put(entry.getKey(), (Serializable) gson.fromJson(typed.get("value"), valueClass));
                        } catch (ClassNotFoundException e) {
                            throw new JsonParseException("Unknown class " + className, e);
                        }
                    }
                    return map;
                }
            };
        }
    }
}
