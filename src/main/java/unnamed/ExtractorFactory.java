/*
 * Builds the ordered list of container extractors used to probe media. createExtractors takes one
 * extractor id guessed from the first Content-Type header value and another guessed from the URI,
 * adds those first, and then walks DEFAULT_ORDER for every id not already used. addExtractor turns
 * each id into new extractor instances and reads the shared settings fields (subtitle parser
 * factory, flags, closed-caption formats) at call time, so a change to them affects only later
 * calls. Both public entry points are synchronized, which also covers addExtractor's lazy write to
 * closedCaptionFormats.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.extractor.text.SubtitleParser;

import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ExtractorFactory implements ExtractorSource {
    /**
     * Fallback probing order, where each entry is an id handled by addExtractor. The value 13 is
     * absent here, and addExtractor has no case for it.
     */
    public static final int[] DEFAULT_ORDER = {5, 4, 12, 8, 3, 10, 9, 11, 6, 2, 0, 1, 7, 16, 15, 14, 17, 18, 19, 20, 21};
    /**
     * Static, so every factory shares both loaders: case 4 asks this one for an extractor and case
     * 15 asks the second.
     */
    public static final ExtensionLoader firstLoader = new ExtensionLoader(new MultiAction(14));
    public static final ExtensionLoader secondLoader = new ExtensionLoader(new MultiAction(15));
    public SubtitleParser.Factory subtitleParserFactory;
    public int imageFlags;
    public int heifFlags;
    /**
     * When true, the Matroska, fragmented MP4, MP4, TS and AVI extractors get flag value 0 instead
     * of their fixed non-zero value.
     */
    public boolean defaultFlagsOnly;
    /**
     * Handed to the TS payload reader factory; it is set to FormatList.EMPTY the first time a TS
     * extractor is built while it is still null.
     */
    public FormatList closedCaptionFormats;

    /**
     * Appends the extractor or extractors for id i to arrayList. Id 8 adds two, ids with no case
     * (such as 13) add none, and id 15 adds none when its loader returns null.
     */
    public final void addExtractor(int i, ArrayList arrayList) {
        switch (i) {
            case 0:
                arrayList.add(new Ac3StreamExtractor());
                return;
            case 1:
                arrayList.add(new Ac4StreamExtractor());
                return;
            case 2:
                arrayList.add(new AdtsStreamExtractor(0));
                return;
            case 3:
                arrayList.add(new AmrStreamExtractor());
                return;
            case 4:
                // The loaded extractor is preferred; FlacStreamExtractor is used only when load
                // returns null.
                ContainerExtractor loaded = firstLoader.load(0);
                if (loaded != null) {
                    arrayList.add(loaded);
                    return;
                } else {
                    arrayList.add(new FlacStreamExtractor());
                    return;
                }
            case 5:
                arrayList.add(new FlvStreamExtractor());
                return;
            case 6:
                arrayList.add(new MatroskaStreamExtractor(this.subtitleParserFactory, !this.defaultFlagsOnly ? 2 : 0));
                return;
            case 7:
                arrayList.add(new Mp3StreamExtractor(0));
                return;
            case 8:
                int fragmentedFlags = this.defaultFlagsOnly ? 0 : 32;
                FormatList emptyFormats = FormatList.EMPTY;
                // The fragmented variant is appended before the plain Mp4StreamExtractor, so it
                // sits earlier in the returned array.
                arrayList.add(new FragmentedMp4StreamExtractor(subtitleParserFactory, fragmentedFlags, null, emptyFormats));
                arrayList.add(new Mp4StreamExtractor(this.subtitleParserFactory, !this.defaultFlagsOnly ? 16 : 0));
                return;
            case 9:
                arrayList.add(new OggStreamExtractor());
                return;
            case 10:
                arrayList.add(new PsStreamExtractor());
                return;
            case 11:
                if (this.closedCaptionFormats == null) {
                    this.closedCaptionFormats = FormatList.EMPTY;
                }
                int tsFlags = !this.defaultFlagsOnly ? 1 : 0;
                TimeOffsetAdjuster adjuster = new TimeOffsetAdjuster(0L);
                FormatList formats = this.closedCaptionFormats;
                arrayList.add(new TsStreamExtractor(1, tsFlags, subtitleParserFactory, adjuster, new DefaultTsPayloadReaderFactory(0, formats)));
                return;
            case 12:
                arrayList.add(new WavStreamExtractor());
                return;
            case 14:
                int flags = this.imageFlags;
                arrayList.add(new ImageStreamExtractor(flags));
                return;
            case 15:
                ContainerExtractor secondLoaded = secondLoader.load();
                if (secondLoaded != null) {
                    arrayList.add(secondLoaded);
                    return;
                }
                return;
            case 16:
                // XOR with 1 inverts the bit: defaultFlagsOnly true gives 0, and false gives 1.
                arrayList.add(new AviStreamExtractor((this.defaultFlagsOnly ? 1 : 0) ^ 1, this.subtitleParserFactory));
                return;
            case 17:
                arrayList.add(new ImageStreamExtractor((byte) 0, 1));
                return;
            case 18:
                arrayList.add(new StillImageExtractor(1));
                return;
            case 19:
                arrayList.add(new ImageStreamExtractor((byte) 0, 0));
                return;
            case 20:
                int heif = this.heifFlags;
                arrayList.add(new HeifStreamExtractor(heif));
                return;
            case 21:
                arrayList.add(new StillImageExtractor(0));
                return;
            default:
                return;
        }
    }

    @Override // unnamed.ExtractorSource
    public final synchronized ContainerExtractor[] createDefaultExtractors() {
        // Delegates with Uri.EMPTY and an empty header map, so no Content-Type value reaches the
        // MIME guess.
        return createExtractors(Uri.EMPTY, new HashMap());
    }

    @Override // unnamed.ExtractorSource
    public final synchronized ContainerExtractor[] createExtractors(Uri uri, Map map) {
        // Initial capacity only; id 8 adds two entries, so the list can grow past 21.
        ArrayList arrayList = new ArrayList(21);
        // Only the first header value is used. A missing header or an empty value list passes null
        // to the MIME guess, and a null map would throw here.
        List list = (List) map.get("Content-Type");
        int t = MediaTypeDetector.inferTypeFromMime(list != null && !list.isEmpty() ? (String) list.get(0) : null);
        if (t != -1) {
            addExtractor(t, arrayList);
        }
        int u = MediaTypeDetector.inferTypeFromUri(uri);
        // u is skipped when it equals t, so one guess never adds the same extractor twice.
        if (u != -1 && u != t) {
            addExtractor(u, arrayList);
        }
        // Example: t = 7 and u = -1 put Mp3StreamExtractor first, followed by every other
        // DEFAULT_ORDER id in its listed order.
        for (int i : DEFAULT_ORDER) {
            if (i != t && i != u) {
                addExtractor(i, arrayList);
            }
        }
        return (ContainerExtractor[]) arrayList.toArray(new ContainerExtractor[0]);
    }
}
