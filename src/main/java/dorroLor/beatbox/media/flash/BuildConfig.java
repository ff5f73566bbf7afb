package dorroLor.beatbox.media.flash;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
