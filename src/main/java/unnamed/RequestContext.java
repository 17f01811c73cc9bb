package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.List;

/**
 * This wraps the application context rather than the one passed in, so keeping it does not hold an
 * activity.
 */
public final class RequestContext extends ContextWrapper {

    public static final TransitionSettings defaultOptions;
    public final TargetFactory targetFactory;
    public final LoadEngine engine;
    public final LazyValue lazyRegistry;
    public final LoaderRegistry registry;
    public final List components;
    public final int logLevel;
    public final BufferPool arrayPool;
    public final MetricsTracker metrics;
    public final ValueHolder transcoderRegistry;
    /**
     * This field is not set by the constructor and starts null.
     */
    public ComponentsCache componentsCache;

    static {
        // These are shared default options whose transition factory is InstantTransition.FACTORY.
        TransitionSettings settings = new TransitionSettings();
        settings.transitionFactory = InstantTransition.FACTORY;
        defaultOptions = settings;
    }

    public RequestContext(Context context, LoadEngine engine, RegistrySupplier supplier, LoaderRegistry registry, TargetFactory targetFactory, BufferPool arrayPool, List components, MetricsTracker metrics, ValueHolder transcoderRegistry) {
        super(context.getApplicationContext());
        this.engine = engine;
        this.registry = registry;
        this.targetFactory = targetFactory;
        this.components = components;
        this.arrayPool = arrayPool;
        this.metrics = metrics;
        this.transcoderRegistry = transcoderRegistry;
        // The log level is fixed at 4, whatever the arguments.
        this.logLevel = 4;
        this.lazyRegistry = new LazyValue(supplier);
    }

    public final ComponentRegistry getRegistry() {
        // Whatever lazyRegistry yields is cast to ComponentRegistry, so a supplier of another type
        // fails here.
        return (ComponentRegistry) this.lazyRegistry.get();
    }
}
