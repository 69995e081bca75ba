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
        // Requests storage permission: once granted the video is cached for path; a denial only
        // says so.
        activity.requestStoragePermission(() -> activity.cacheVideoForUrl(path, autoPlay), BadgeTabExampleActivity::onPermissionDenied, BadgeTabExampleActivity::onPermissionNeverAsk, false, true);
    }
}
