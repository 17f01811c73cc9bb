package unnamed;

import androidx.media3.extractor.Extractor;

import java.lang.reflect.Constructor;

/**
 * Kinds 14 and 15 supply the constructors of the FLAC (null while its native library is not
 * loaded) and MIDI extension extractors. fail is a shared throw.
 */
public final class MultiAction {
    public final int kind;

    public MultiAction(int kind) {
        this.kind = kind;
    }

    public Constructor<? extends Extractor> getConstructor() throws ReflectiveOperationException {
        // Classes are looked up by name, so a missing extension throws ClassNotFoundException at
        // this point.
        if (kind == 15) {
            return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(Extractor.class).getConstructor();
        }
        // isAvailable is static, hence the null receiver. Any kind other than 15 takes this FLAC
        // path.
        Object available = Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable").invoke(null);
        // The FLAC constructor takes the int flags; the MIDI one takes no arguments.
        return Boolean.TRUE.equals(available)
                ? Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(Extractor.class).getConstructor(int.class)
                : null;
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
