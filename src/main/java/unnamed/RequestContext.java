/*
 * A ContextWrapper over the application context that bundles what an image request needs: the
 * engine, the option and target factories, the array pool, components, metrics and a lazily built
 * Registry.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

import com.bumptech.glide.Glide.RequestOptionsFactory;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTargetFactory;
import com.bumptech.glide.util.GlideSuppliers.GlideSupplier;

import java.util.List;

public final class RequestContext extends ContextWrapper {

    /**
     * Shared by every instance; its transition factory is InstantTransition.FACTORY, set once in
     * the static block.
     */
    public static final TransitionSettings defaultOptions;
    public final ImageViewTargetFactory targetFactory;
    public final LoadEngine engine;
    public final LazyValue lazyRegistry;
    public final RequestOptionsFactory defaultRequestOptionsFactory;
    public final List components;
    public final int logLevel;
    public final ArrayPool arrayPool;
    public final MetricsTracker metrics;
    public final ValueHolder transcoderRegistry;
    /**
     * The constructor does not set this, so it stays null until it is assigned elsewhere.
     */
    public RequestOptions defaultRequestOptions;

    static {
        TransitionSettings settings = new TransitionSettings();
        settings.transitionFactory = InstantTransition.FACTORY;
        defaultOptions = settings;
    }

    public RequestContext(Context context, LoadEngine engine, GlideSupplier<Object> supplier, RequestOptionsFactory defaultRequestOptionsFactory, ImageViewTargetFactory targetFactory, ArrayPool arrayPool, List components, MetricsTracker metrics, ValueHolder transcoderRegistry) {
        // Only the application context is wrapped; the context that was passed in is not kept.
        super(context.getApplicationContext());
        this.engine = engine;
        this.defaultRequestOptionsFactory = defaultRequestOptionsFactory;
        this.targetFactory = targetFactory;
        this.components = components;
        this.arrayPool = arrayPool;
        this.metrics = metrics;
        this.transcoderRegistry = transcoderRegistry;
        // Fixed at 4 for every instance; no constructor argument changes it.
        this.logLevel = 4;
        // The supplier is only handed to LazyValue here and is not called; getRegistry reads the
        // value through it.
        this.lazyRegistry = new LazyValue(supplier);
    }

    public final Registry getRegistry() {
        // Whatever lazyRegistry yields is cast to Registry, so a supplier of another type
        // fails here.
        return (Registry) this.lazyRegistry.get();
    }
}
