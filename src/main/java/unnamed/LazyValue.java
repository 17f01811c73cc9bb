package unnamed;

import com.bumptech.glide.util.GlideSuppliers;

/** Asks its supplier once, on the first get. */
public final class LazyValue {
    public final GlideSuppliers.GlideSupplier<Object> supplier;

    public LazyValue(GlideSuppliers.GlideSupplier<Object> supplier) {
        // memorize makes every later get answer the first result without asking again.
        this.supplier = GlideSuppliers.memorize(supplier);
    }

    public Object get() {
        return supplier.get();
    }
}
