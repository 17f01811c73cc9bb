/*
 * Builds an extractor reflectively from the constructor that constructorSupplier gives and wraps
 * it in a ContainerExtractor. A null constructor or a missing class yields null, and other
 * reflective failures become IllegalStateException.
 */
package unnamed;

import androidx.media3.extractor.Extractor;

import java.lang.reflect.Constructor;

/** Makes an extension's extractor, or answers null when the extension is not there. */
public final class ExtensionLoader {
    public final MultiAction constructorSupplier;

    public ExtensionLoader(MultiAction constructorSupplier) {
        this.constructorSupplier = constructorSupplier;
    }

    public ContainerExtractor load(Object... args) {
        try {
            Constructor<? extends Extractor> constructor = constructorSupplier.getConstructor();
            // The args must match the constructor's parameters. A failure inside newInstance lands
            // in the reflective catch below.
            return constructor == null ? null : new ContainerExtractor(constructor.newInstance(args));
        } catch (ClassNotFoundException e) {
            // This catch must come before the broader one, because Java requires a subclass's
            // catch first.
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unexpected error creating extractor", e);
        }
    }
}
