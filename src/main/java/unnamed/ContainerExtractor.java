/*
 * Forwards every media3 Extractor call to the extractor it wraps, returning its results and
 * throwing its exceptions unchanged. Subclasses only pick the wrapped extractor in their
 * constructors, so sniffing, reading, seeking and release all go to that one instance. A caller
 * must follow the Extractor contract of the wrapped one: sniff or init before read, release at the
 * end.
 */
package unnamed;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SniffFailure;

import java.io.IOException;
import java.util.List;

/** A media3 Extractor that hands every call on to the one it wraps. */
public class ContainerExtractor implements Extractor {
    public final Extractor extractor;

    public ContainerExtractor(Extractor extractor) {
        this.extractor = extractor;
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        return extractor.sniff(input);
    }

    @Override
    public List<SniffFailure> getSniffFailureDetails() {
        return extractor.getSniffFailureDetails();
    }

    @Override
    public void init(ExtractorOutput output) {
        extractor.init(output);
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        // The result code and the seek position written into seekPosition come straight from the
        // wrapped extractor.
        return extractor.read(input, seekPosition);
    }

    @Override
    public void seek(long position, long timeUs) {
        extractor.seek(position, timeUs);
    }

    @Override
    public void release() {
        extractor.release();
    }

    @Override
    public Extractor getUnderlyingImplementation() {
        // Returns the wrapped extractor's own underlying implementation, not the wrapped
        // extractor, so nested wrappers unwrap to the innermost one.
        return extractor.getUnderlyingImplementation();
    }
}
