package midevia.com.shipin.ui;

final class PlayerStoragePermissionTask implements Runnable {

    private final PlayerActivity activity;
    private final String path;
    private final boolean autoPlay;

    PlayerStoragePermissionTask(PlayerActivity activity, String path, boolean autoPlay) {
        this.activity = activity;
        this.path = path;
        this.autoPlay = autoPlay;
    }


    @Override
    public final void run() {
        // Requests storage permission and passes three callbacks that each cache the video for
        // path. requestStoragePermission decides which one runs.
        activity.requestStoragePermission(() -> activity.cacheVideoForUrl(path, autoPlay), () -> activity.cacheVideoIfNotBought(autoPlay, path), () -> activity.cacheVideoIfUnpaid(autoPlay, path), false, true);
    }
}
