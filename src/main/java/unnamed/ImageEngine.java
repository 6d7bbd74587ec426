/*
 * Single shared image loading engine that wires caches, decoders, transcoders and model loaders
 * together. getInstance builds it once under double-checked locking and fills any component
 * AppUtils2 left null with a default sized by MemorySizeCalculator. The constructor registers
 * which decoder turns each data type into each resource type, and which factory turns each model
 * type into stream or file-descriptor data. Callers look these up by class pair through
 * getDataProvider, getTranscoder and the static loader getters, and build ImageView targets with
 * buildTarget. clearMemory and trimMemory pass memory pressure to both the bitmap pool and the
 * memory cache.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class ImageEngine {
    /**
     * Volatile so that a thread reading a non-null instance outside the lock also sees it fully
     * constructed, which the double-checked locking in getInstance depends on.
     */
    private static volatile ImageEngine instance;
    private final BitmapPool bitmapPool;
    private final MemoryCache memoryCache;
    private final ViewTargetFactory viewTargetFactory = new ViewTargetFactory();
    private final TranscoderRegistry transcoderRegistry = new TranscoderRegistry();
    private final ProviderRegistry providerRegistry;
    private final EngineCore engineCore;
    private final ModelLoaderFactory modelLoaderFactory;
    private final StreamDecoder streamDecoder;
    private final BitmapDecoder streamBitmapDecoder;
    private final FileDescriptorDecoder fileDescriptorDecoder;
    private final BitmapDecoder fileDescriptorBitmapDecoder;

    ImageEngine(EngineCore engineCore, MemoryCache memoryCache, BitmapPool bitmapPool, Context context, RequestDefaults requestDefaults) {
        this.engineCore = engineCore;
        this.bitmapPool = bitmapPool;
        this.memoryCache = memoryCache;
        this.modelLoaderFactory = new ModelLoaderFactory(context);
        new Handler(Looper.getMainLooper());
        new ResourceRecycler(memoryCache, bitmapPool, requestDefaults);
        this.providerRegistry = new ProviderRegistry();
        // Each decoder built here is registered for its own data and resource pair and is also
        // passed into the combined ImageVideoWrapper decoders below. One instance therefore serves
        // both lookups.
        StreamBitmapDecoder bitmapStreamDecoder = new StreamBitmapDecoder(bitmapPool, requestDefaults);
        this.providerRegistry.register(InputStream.class, Bitmap.class, bitmapStreamDecoder);
        FileDescriptorBitmapDecoder bitmapDescriptorDecoder = new FileDescriptorBitmapDecoder(bitmapPool, requestDefaults);
        this.providerRegistry.register(ParcelFileDescriptor.class, Bitmap.class, bitmapDescriptorDecoder);
        ImageVideoBitmapDecoder imageVideoDecoder = new ImageVideoBitmapDecoder(bitmapStreamDecoder, bitmapDescriptorDecoder);
        this.providerRegistry.register(ImageVideoWrapper.class, Bitmap.class, imageVideoDecoder);
        GifDecoder gifDecoder = new GifDecoder(context, bitmapPool);
        this.providerRegistry.register(InputStream.class, GifDrawable.class, gifDecoder);
        this.providerRegistry.register(ImageVideoWrapper.class, GifBitmapWrapper.class, new GifVideoBitmapDecoder(imageVideoDecoder, gifDecoder, bitmapPool));
        this.providerRegistry.register(InputStream.class, File.class, new FileDecoder());
        // Factories are keyed by model class and data class. Integer.TYPE and Integer.class are
        // both registered, so primitive int and boxed Integer models find the same loader kinds.
        this.registerModelLoaderFactory(File.class, ParcelFileDescriptor.class, new FileDescriptorFileLoader.Factory());
        this.registerModelLoaderFactory(File.class, InputStream.class, new FileStreamLoader.Factory());
        this.registerModelLoaderFactory(Integer.TYPE, ParcelFileDescriptor.class, new IntegerDescriptorLoader.Factory());
        this.registerModelLoaderFactory(Integer.TYPE, InputStream.class, new IntegerStreamLoader.Factory());
        this.registerModelLoaderFactory(Integer.class, ParcelFileDescriptor.class, new IntegerDescriptorLoader.Factory());
        this.registerModelLoaderFactory(Integer.class, InputStream.class, new IntegerStreamLoader.Factory());
        this.registerModelLoaderFactory(String.class, ParcelFileDescriptor.class, new StringDescriptorLoader.Factory());
        this.registerModelLoaderFactory(String.class, InputStream.class, new StringStreamLoader.Factory());
        this.registerModelLoaderFactory(Uri.class, ParcelFileDescriptor.class, new UriDescriptorLoader.Factory());
        this.registerModelLoaderFactory(Uri.class, InputStream.class, new UriStreamLoader.Factory());
        // URL, GlideUrl and byte[] models get only stream factories here; no file-descriptor
        // factory is registered for them.
        this.registerModelLoaderFactory(URL.class, InputStream.class, new UrlStreamLoader.Factory());
        this.registerModelLoaderFactory(GlideUrl.class, InputStream.class, new GlideUrlStreamLoader.Factory());
        this.registerModelLoaderFactory(byte[].class, InputStream.class, new ByteArrayStreamLoader.Factory());
        // Bitmap is transcoded to GlideBitmapDrawable. GifBitmapWrapper is transcoded to
        // GlideDrawable by a transcoder that wraps a second BitmapDrawableTranscoder.
        this.transcoderRegistry.register(Bitmap.class, GlideBitmapDrawable.class, new BitmapDrawableTranscoder(context.getResources(), bitmapPool));
        this.transcoderRegistry.register(GifBitmapWrapper.class, GlideDrawable.class, new GifDrawableTranscoder(new BitmapDrawableTranscoder(context.getResources(), bitmapPool)));
        // Two BitmapDecoder instances share the bitmap pool: one wraps a stream decoder and one
        // wraps a file-descriptor decoder. getPreloadRequests and getAnimationFactory return them,
        // in that order.
        this.streamDecoder = new StreamDecoder(bitmapPool);
        this.streamBitmapDecoder = new BitmapDecoder(bitmapPool, this.streamDecoder);
        this.fileDescriptorDecoder = new FileDescriptorDecoder(bitmapPool);
        this.fileDescriptorBitmapDecoder = new BitmapDecoder(bitmapPool, this.fileDescriptorDecoder);
    }

    public static ImageEngine getInstance(Context context) {
        // The outer check skips the lock once the engine exists. The inner check stops two threads
        // that both saw null from each building an engine.
        if(instance == null) {
            synchronized(ImageEngine.class) {
                if(instance == null) {
                    // The module parser and AppUtils2 receive the application context, not the
                    // caller's context.
                    Context applicationContext = context.getApplicationContext();
                    List<ModuleDefinition> modules = (new ModuleParser(applicationContext)).parse();
                    AppUtils2 builder = new AppUtils2(applicationContext);

                    for (ModuleDefinition module : modules) {
                    }

                    // Defaults apply only where AppUtils2 left a field null. Source work gets one
                    // thread per available processor, with a minimum of one; for example, 4 cores
                    // give a 4-thread PriorityExecutor. Disk cache work gets a single thread.
                    if(builder.sourceExecutor == null) {
                        int threadCount = Math.max(1, Runtime.getRuntime().availableProcessors());
                        builder.sourceExecutor = new PriorityExecutor(threadCount);
                    }
                    if(builder.diskCacheExecutor == null) {
                        builder.diskCacheExecutor = new PriorityExecutor(1);
                    }
                    MemorySizeCalculator calculator = new MemorySizeCalculator(builder.context);
                    if(builder.bitmapPool == null) {
                        // On SDK 11 and later the pool is an LruBitmapPool capped at
                        // calculator.bitmapPoolSize; earlier versions get a BitmapPoolAdapter.
                        if(Build.VERSION.SDK_INT >= 11) {
                            int poolSize = calculator.bitmapPoolSize;
                            builder.bitmapPool = new LruBitmapPool(poolSize);
                        } else {
                            builder.bitmapPool = new BitmapPoolAdapter();
                        }
                    }
                    if(builder.memoryCache == null) {
                        builder.memoryCache = new LruMemoryCache(calculator.memoryCacheSize);
                    }
                    if(builder.diskCacheFactory == null) {
                        builder.diskCacheFactory = new InternalDiskCacheFactory(builder.context);
                    }
                    // EngineCore takes the memory cache, the disk cache factory and both
                    // executors, so those defaults must be filled in before this step.
                    if(builder.engineCore == null) {
                        builder.engineCore = new EngineCore(builder.memoryCache, builder.diskCacheFactory, builder.diskCacheExecutor, builder.sourceExecutor);
                    }
                    if(builder.requestDefaults == null) {
                        builder.requestDefaults = RequestDefaults.DEFAULT;
                    }
                    // Assigned only after the constructor has finished. Because the field is
                    // volatile, other threads never observe a partly built engine.
                    instance = new ImageEngine(builder.engineCore, builder.memoryCache, builder.bitmapPool, builder.context, builder.requestDefaults);

                    for (ModuleDefinition module : modules) {
                        ImageEngine engine = instance;
                    }
                }
            }
        }

        return instance;
    }

    public final BitmapPool getBitmapPool() {
        return this.bitmapPool;
    }

    final <Z, R> ResourceTranscoder<Z, R> getTranscoder(Class<Z> resourceClass, Class<R> transcodeClass) {
        return this.transcoderRegistry.get(resourceClass, transcodeClass);
    }

    final <T, Z> DataProvider<T, Z> getDataProvider(Class<T> modelClass, Class<Z> dataClass) {
        return this.providerRegistry.get(modelClass, dataClass);
    }

    /**
     * The GlideDrawable check runs before the general Drawable check, so a GlideDrawable class
     * never falls through to DrawableImageViewTarget. Bitmap must match exactly, and any other
     * Drawable subtype gets DrawableImageViewTarget.
     */
    final <R> Target<R> buildTarget(ImageView view, Class<R> resourceClass) {
        ViewTargetFactory factory = this.viewTargetFactory;
        ViewTarget target;
        if(GlideDrawable.class.isAssignableFrom(resourceClass)) {
            target = new GlideDrawableImageViewTarget(view);
        } else if(Bitmap.class.equals(resourceClass)) {
            target = new BitmapImageViewTarget(view);
        } else {
            if(!Drawable.class.isAssignableFrom(resourceClass)) {
                // Any non-drawable, non-Bitmap class, such as String, throws with a hint to add a
                // transcoder.
                throw new IllegalArgumentException("Unhandled class: " + resourceClass + ", try .as*(Class).transcode(ResourceTranscoder)");
            }

            target = new DrawableImageViewTarget(view);
        }

        return target;
    }

    final EngineCore getEngineCore() {
        return this.engineCore;
    }

    final BitmapDecoder getPreloadRequests() {
        return this.streamBitmapDecoder;
    }

    final BitmapDecoder getAnimationFactory() {
        return this.fileDescriptorBitmapDecoder;
    }

    public final void clearMemory() {
        this.bitmapPool.clearMemory();
        this.memoryCache.clearMemory();
    }

    public final void trimMemory(int level) {
        this.bitmapPool.trimMemory(level);
        this.memoryCache.trimMemory(level);
    }

    /**
     * LifecycleUtil.assertMainThread checks that this runs on the main thread. A target with no
     * request is left as it is; otherwise the request is cleared first and then detached, so the
     * target ends with no request.
     */
    public static void clear(Target<?> target) {
        LifecycleUtil.assertMainThread();
        Request request = target.getRequest();
        if(request != null) {
            request.clear();
            target.setRequest((Request)null);
        }

    }

    private <T, Y> void registerModelLoaderFactory(Class<T> modelClass, Class<Y> dataClass, ModelLoaderFactoryEntry<T, Y> factory) {
        this.modelLoaderFactory.register(modelClass, dataClass, factory);
    }

    /**
     * A null model class logs at debug level (3) under the tag "Glide", when that level is
     * enabled, and returns null. Otherwise the shared instance, created from the context if
     * needed, builds a loader for the class pair.
     */
    private static <T, Y> ModelLoader<T, Y> getModelLoader(Class<T> modelClass, Class<Y> dataClass, Context context) {
        ModelLoader loader;
        if(modelClass == null) {
            if(Log.isLoggable("Glide", 3)) {
                Log.d("Glide", "Unable to load null model, setting placeholder only");
            }

            loader = null;
        } else {
            loader = getInstance(context).modelLoaderFactory.build(modelClass, dataClass);
        }

        return loader;
    }

    public static <T> ModelLoader<T, InputStream> getStreamModelLoader(Class<T> modelClass, Context context) {
        return getModelLoader(modelClass, InputStream.class, context);
    }

    public static <T> ModelLoader<T, ParcelFileDescriptor> getFileDescriptorModelLoader(Class<T> modelClass, Context context) {
        return getModelLoader(modelClass, ParcelFileDescriptor.class, context);
    }

    /**
     * Both overloads delegate to the RequestManagerRetriever singleton. Which overload runs
     * depends on the argument's static type.
     */
    public static RequestManager getRequestManager(Context context) {
        return RequestManagerRetriever.get().get(context);
    }

    public static RequestManager getRequestManager(Activity activity) {
        return RequestManagerRetriever.get().get(activity);
    }
}
