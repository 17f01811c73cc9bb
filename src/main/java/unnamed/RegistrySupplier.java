package unnamed;

import com.bumptech.glide.util.GlideSuppliers;

public interface RegistrySupplier extends GlideSuppliers.GlideSupplier<Object> {
}
