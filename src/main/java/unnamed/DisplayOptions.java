/*
 * Immutable-by-construction set of display settings, built through Builder. Its public fields are
 * read by the loader, the load task and the result handler.
 */
package unnamed;

/**
 * stubImage is the resource shown before loading; errorImage is shown when a load yields no bitmap.
 */
public final class DisplayOptions {
    public int stubImage, errorImage;
    public boolean cacheInMemory, cacheOnDisk;
    public Displayer displayer;
    public boolean useDiskCache;

    private DisplayOptions(Builder builder) {
        this.stubImage = builder.stubImage;
        this.errorImage = builder.errorImage;
        this.cacheInMemory = builder.cacheInMemory;
        this.cacheOnDisk = builder.cacheOnDisk;
        this.displayer = builder.displayer;
        // The constructor always starts this at false. LoadBitmapTask takes its disk-cache paths
        // only if a caller later sets it to true.
        this.useDiskCache = false;
    }

    /**
     * The two image resources and the two cache flags are set as public fields. The displayer goes
     * through setDisplayer, which rejects null.
     */
    public static final class Builder {
        public int stubImage, errorImage;
        public boolean cacheInMemory, cacheOnDisk;
        Displayer displayer;

        public final Builder setDisplayer(Displayer displayer) {
            if (displayer == null) throw new IllegalArgumentException("displayer can't be null");
            this.displayer = displayer;
            return this;
        }
        /**
         * If setDisplayer was never called, displayer stays null and displayImage will fail when
         * it shows the stub.
         */
        public final DisplayOptions build() {
            return new DisplayOptions(this);
        }
    }
}
