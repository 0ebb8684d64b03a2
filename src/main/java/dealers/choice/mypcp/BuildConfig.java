package dealers.choice.mypcp;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
