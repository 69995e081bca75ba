// Stand-in for the skin loader library solid.ren.skinlibrary (not served): told of a skin load.
package solid.ren.skinlibrary;

public interface SkinLoaderListener {
    void onStart();

    void onSuccess();

    void onFailed(String error);

    void onProgress(int progress);
}
