/*
 * Ties image load requests to a lifecycle. The manager registers itself and a connectivity monitor
 * on the given lifecycle and builds typed ModelRequest objects from registered model loaders. As
 * the lifecycle starts, stops or is destroyed, it restarts, pauses or clears the requests held in
 * a shared RequestTracker. Every request built here receives the same tracker, lifecycle and
 * holder, so these callbacks reach all of them.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Iterator;
import java.util.List;

public class RequestManager implements LifecycleListener {
    public final Context appContext;
    public final Lifecycle lifecycle;
    public final RequestTracker requestTracker;
    public final ImageEngine registry;
    public final RequestBuilderHolder requestHolder;

    /**
     * From API 16 on, the runnable runs on the next animation frame; older devices use a 16 ms
     * delay, about one frame at 60 frames per second.
     */
    public static void postFrame(View view, Runnable runnable) {
        if (Build.VERSION.SDK_INT >= 16) {
            view.postOnAnimation(runnable);
        } else {
            view.postDelayed(runnable, 16);
        }
    }

    public RequestManager(Context context, Lifecycle lifecycle, ApiConfig apiConfig) {
        this(context, lifecycle, apiConfig, new RequestTracker(), new ConnectivityFactory());
    }

    private RequestManager(Context context, Lifecycle lifecycleArg, ApiConfig apiConfigArg, RequestTracker requestTrackerArg,
            ConnectivityFactory connectivityFactoryArg) {
        // Keeping the application context rather than the given one avoids holding an activity
        // context for the manager's lifetime.
        appContext = context.getApplicationContext();
        lifecycle = lifecycleArg;
        requestTracker = requestTrackerArg;
        registry = ImageEngine.getInstance(context);
        requestHolder = new RequestBuilderHolder();
        ConnectivityListenerAdapter connectivityListenerAdapter = new ConnectivityListenerAdapter(requestTrackerArg);
        int permissionResult = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE");
        // checkCallingOrSelfPermission returns 0, PERMISSION_GRANTED, when the permission is held.
        boolean hasPermission = permissionResult == 0;
        // Without the network state permission connectivity changes cannot be observed
        LifecycleListener connectivityListener = hasPermission
                ? new NetworkConnectivityMonitor(context, connectivityListenerAdapter)
                : new NoopConnectivityMonitor();
        // On the main thread, a runnable carrying this manager and the lifecycle is posted to the
        // main looper instead of registering here; on other threads the manager is added to the
        // lifecycle at once.
        if (LifecycleUtil.isOnMainThread()) {
            new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this, lifecycleArg));
        } else {
            lifecycleArg.addListener(this);
        }
        lifecycleArg.addListener(connectivityListener);
    }

    @Override
    public final void onStart() {
        LifecycleUtil.assertMainThread();
        RequestTracker tracker = requestTracker;
        // Clearing paused first marks the tracker as active before any request restarts.
        tracker.paused = false;
        List<Request> requests = LifecycleUtil.getSnapshot(tracker.requests);
        Iterator<Request> iterator = requests.iterator();
        while (iterator.hasNext()) {
            Request request = iterator.next();
            // Only requests that are not cancelled, complete or running are begun, so a running
            // request is not started twice.
            if (!request.isCancelled() && !request.isComplete() && !request.isRunning()) {
                request.begin();
            }
        }
        // The pending set filled by onStop is emptied once the restart pass is over.
        tracker.pendingRequests.clear();
    }

    @Override
    public final void onStop() {
        LifecycleUtil.assertMainThread();
        RequestTracker tracker = requestTracker;
        tracker.paused = true;
        List<Request> requests = LifecycleUtil.getSnapshot(tracker.requests);
        Iterator<Request> iterator = requests.iterator();
        while (iterator.hasNext()) {
            Request request = iterator.next();
            // Only running requests are paused and remembered as pending; finished or unstarted
            // ones stay as they are.
            if (request.isRunning()) {
                request.pause();
                tracker.pendingRequests.add(request);
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Unlike onStart and onStop, this does not assert the main thread and leaves the paused
        // flag unchanged.
        RequestTracker tracker = requestTracker;
        List<Request> requests = LifecycleUtil.getSnapshot(tracker.requests);
        Iterator<Request> iterator = requests.iterator();
        while (iterator.hasNext()) {
            Request request = iterator.next();
            request.clear();
        }
        tracker.pendingRequests.clear();
    }

    public final ModelRequest<String> fromString(String s) {
        return (ModelRequest<String>) buildRequest(String.class).load(s);
    }

    public final ModelRequest<Integer> fromInteger(Integer integer) {
        // load is called twice: first with the key ModelCacheKey gives for the app context, then
        // with the integer itself.
        return (ModelRequest<Integer>) ((ModelRequest<Integer>) buildRequest(Integer.class)
                .load(ModelCacheKey.getCacheKey(appContext)))
                .load(integer);
    }

    private <T> ModelRequest<T> buildRequest(Class<T> modelClass) {
        ModelLoader modelLoader = ImageEngine.getModelLoader(modelClass, appContext);
        ModelLoader fallbackModelLoader = ImageEngine.getFallbackModelLoader(modelClass, appContext);
        // Throws only when a non-null class has neither a model loader nor a fallback loader; a
        // null class goes on to the constructor.
        if (modelClass != null && modelLoader == null && fallbackModelLoader == null) {
            throw new IllegalArgumentException("Unknown type " + modelClass + ". You must provide a Model of a type for which there is a registered ModelLoader, if you are using a custom model, you must first call Glide#register with a ModelLoaderFactory for your custom model class");
        } else {
            ModelRequest<T> request = new ModelRequest<T>(modelClass, modelLoader, fallbackModelLoader, appContext, registry, requestTracker,
                    lifecycle, requestHolder);
            requestHolder.register(request);
            return request;
        }
    }

    public interface ViewReadyCallback<V extends View> {
        boolean isLoaded();

        boolean isFailed();
    }

    public final class ModelTypeBinding<A, T> {
        public final ModelLoader<A, T> modelLoader;
        public final Class<T> modelClass;

        public ModelTypeBinding(ModelLoader<A, T> loader, Class<T> clazz) {
            modelLoader = loader;
            modelClass = clazz;
        }

        public final class ModelHolder {
            private final boolean ready;
            public final A model;
            public final Class<A> modelClass;

            /**
             * modelClass is null when the value is null, since there is no object to ask for its
             * class.
             */
            public ModelHolder(A modelValue) {
                ready = true;
                model = modelValue;
                modelClass = modelValue != null ? (Class<A>) modelValue.getClass() : null;
            }
        }
    }

    public final class RequestBuilderHolder {
        private RequestManager owner = RequestManager.this;

        RequestBuilderHolder() {
        }

        /**
         * Returns the builder it receives without changing it, so callers can keep chaining.
         */
        public final <A, X extends GenericRequestBuilder<A, ?, ?, ?>> X register(X builder) {
            RequestManager manager = owner;
            return builder;
        }
    }
}
