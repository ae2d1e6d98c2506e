/*
 * Sends one blocking GET with OkHttp on the calling thread and hands the Response or the
 * IOException to an optional callback. Each request carries the platform SDK level as User-Agent,
 * a no-cache directive, a fixed SDK version header and an ASCII-only device model.
 */
package ad.nugg.android.network;

import android.os.Build;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.Normalizer;

public class RequestSender {

    public interface ResponseCallback {
        void onResponse(Response response);
        void onFailure(Exception e);
    }

    private ResponseCallback callback;

    public RequestSender(ResponseCallback callback) {
        this.callback = callback;
    }

    public void send(String url) {

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent", Integer.toString(Build.VERSION.SDK_INT))
                .header("Cache-Control", "no-cache")
                .header("nuggad-android-sdk-version", "3.0.0")
                .header("Device", getDeviceModel())
                .build();

        try {

            // execute() blocks until the answer arrives, so send must not run on the main thread;
            // the callbacks fire on this same thread.
            Response response = client.newCall(request).execute();
            if (callback != null) {
                callback.onResponse(response);
            } else {
                // Nobody reads the answer; its body is closed so the connection is released.
                response.body().close();
            }

        } catch (IOException e) {
            if (callback != null) {
                callback.onFailure(e);
            }
            e.printStackTrace();
        }
    }

    public String getDeviceModel() {
        // NFD splits an accented letter into its base letter plus a combining mark, and the regex
        // drops every non-ASCII character, so é in a model name becomes e.
        return Normalizer.normalize(Build.MODEL, Normalizer.Form.NFD)
                .replaceAll("[^\\x00-\\x7F]", "");
    }
}
