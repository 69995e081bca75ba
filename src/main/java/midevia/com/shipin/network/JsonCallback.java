/*
 * Parses a whole response body into one object of the class given to the constructor. Subclasses
 * may reuse the public Gson. Any read or parse error is printed and yields null instead of
 * throwing.
 */
package midevia.com.shipin.network;

import okhttp3.Response;

import com.google.gson.Gson;

/**
 * 描述：使用Gson解析响应的回调
 */
public abstract class JsonCallback<T> extends com.f.a.a.b.a_2<T> {

    private Class<T> dataType;
    public Gson gson;

    public JsonCallback(Class<T> dataType) {
        this.dataType = dataType;
        gson = new Gson();
    }

    @Override
    public final T a(Response response, int id) {
        T mResponse = null;
        try {
            String body = response.body().string();
            mResponse = gson.fromJson(body, dataType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResponse;
    }

}
