package midevia.com.shipin.network;

/**
 * The result of a ContentApi fetch, delivered on the main thread.
 */
public abstract class ApiCallback<T> {
    public abstract void onSuccess(T result);

    public abstract void onFail(Exception e);

    public void onFinish() {
    }
}
