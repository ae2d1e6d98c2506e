package ad.nugg.android.network;

import android.os.Build;

import com.squareup.okhttp.q;
import com.squareup.okhttp.r;
import com.squareup.okhttp.t;

import java.io.IOException;
import java.text.Normalizer;

public class RequestSender {

    public interface ResponseCallback {
        void onResponse(t response);
        void onFailure(Exception e);
    }

    private ResponseCallback callback;

    public RequestSender(ResponseCallback callback) {
        this.callback = callback;
    }

    public void send(String url) {

        q client = new q();

        r request = new r.a_2()
                .a(url)
                .a("User-Agent", Integer.toString(Build.VERSION.SDK_INT))
                .a("Cache-Control", "no-cache")
                .a("nuggad-android-sdk-version", "3.0.0")
                .a("Device", getDeviceModel())
                .a();

        try {

            t response = client.a(request).a();
            if (callback != null) {
                callback.onResponse(response);
            }

        } catch (IOException e) {
            if (callback != null) {
                callback.onFailure(e);
            }
            e.printStackTrace();
        }
    }

    public String getDeviceModel() {
        return Normalizer.normalize(Build.MODEL, Normalizer.Form.NFD)
                .replaceAll("[^\\x00-\\x7F]", "");
    }
}
