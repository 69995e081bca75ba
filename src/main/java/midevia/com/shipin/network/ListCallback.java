/*
 * Parses a response body into a list whose element type each subclass supplies through
 * getListType. A read or parse error is printed and null comes back, and subclasses share the
 * public gson field.
 */
package midevia.com.shipin.network;

import okhttp3.Response;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 描述：返回类型为前面需要继承List接口类型的回调
 */
public abstract class ListCallback<T extends List> extends com.f.a.a.b.a_2 {

    public Gson gson = new Gson();

    @Override
    public final Object a(Response response, int id) {
        return parseList(response);
    }

    private T parseList(Response response) {
        T t = null;

        try {
            String category = response.body().string();
            t = gson.fromJson(category, getListType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return t;
    }

    abstract Type getListType();
}
