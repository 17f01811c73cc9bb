/*
 * Runs one of eighteen branches on a single target object, chosen by the kind code fixed at
 * construction. invoke casts target to the type that kind expects, so a mismatched pair fails with
 * ClassCastException. The branches range from reading a handshake's certificates and opening
 * databases to choosing a player activity, listing class loader roots (including parsing jar
 * central directories) and enqueueing a work chain inside a database transaction. Any Throwable,
 * checked or not, leaves unchanged through sneakyThrow.
 */
package unnamed;

import android.content.Intent;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.savedstate.SavedStateRegistryOwner;
import androidx.work.Configuration;
import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkDatabase;

import com.cylatia.newtvapp.ExoPlayerActivity;
import com.cylatia.newtvapp.MainActivity;
import com.cylatia.newtvapp.PlayerActivity;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Job;
import okhttp3.Handshake;
import okhttp3.internal._UtilCommonKt;
import okhttp3.internal.http2.Http2Connection;
import okhttp3.internal.ws.RealWebSocket;
import okhttp3.internal.ws.WebSocketWriter;
import okio.FileHandle;
import okio.Socket;

public final class RewardCallback implements Function0<Object> {
    /**
     * Selects the branch in invoke; every value outside 0 to 16 reaches the work-chain default
     * branch.
     */
    public final int kind;
    /**
     * Cast in invoke to the type the chosen kind expects.
     */
    public final Object target;

    @Override
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0:
                    // Returns the certificates the peer presented in this handshake.
                    return ((Handshake) this.target).peerCertificates();
                case 1:
                    // ":memory:" is the SQLite name for a private in-memory database rather than a
                    // file.
                    return ((DatabaseOpener) this.target).open(":memory:");
                case 2: {
                    SQLiteHelperConfig config = (SQLiteHelperConfig) this.target;
                    String name = config.name;
                    DatabaseOpenHelper helper;
                    // A null name or a cleared no-backup flag passes config.name on unchanged;
                    // only a named database with the flag set gets an absolute path under the
                    // no-backup files directory.
                    if (name == null || !config.useNoBackupDirectory) {
                        helper = new DatabaseOpenHelper(config.context, config.name, new ValueHolder(12), config.callback, config.allowDataLossOnRecovery);
                    } else {
                        File file = new File(config.context.getNoBackupFilesDir(), name);
                        helper = new DatabaseOpenHelper(config.context, file.getAbsolutePath(), new ValueHolder(12), config.callback, config.allowDataLossOnRecovery);
                    }
                    // Write-ahead logging is set from the config after construction, and the
                    // helper is returned without opening a database here.
                    helper.setWriteAheadLoggingEnabled(config.writeAheadLoggingEnabled);
                    return helper;
                }
                // Sends a ping carrying the DEGRADED_PING marker; reply set to false makes it an
                // outgoing ping rather than an answer.
                case 3:
                    ((Http2Connection) this.target).writePing(false, Http2Connection.DEGRADED_PING, 0);
                    return Unit.INSTANCE;
                case 4: {
                    Job state = ((JobWatcher) this.target).job;
                    // True once the job is no longer running: a completed job has isActive false
                    // and gives true, while a running one gives false.
                    return Boolean.valueOf(!state.isActive() || state.isCompleted());
                }
                case 5: {
                    MainActivity mainActivity = (MainActivity) this.target;
                    String url = mainActivity.pendingUrl;
                    // Without a pending URL nothing starts, yet Unit is still returned.
                    if (url != null) {
                        // The player is pendingPlayer, or "webview" when that is unset, but a URL
                        // containing the host checked below forces "exoplayer"; for example, a
                        // webview request for a URL on that host still opens ExoPlayerActivity.
                        String player = mainActivity.pendingPlayer;
                        if (player == null) {
                            player = "webview";
                        }
                        if (TextSearch.contains(url, "videohost.example", false)) {
                            player = "exoplayer";
                        }
                        // Only these two names start an activity, and any other pendingPlayer
                        // value launches nothing. Both intents carry the URL under the "url"
                        // extra.
                        if (player.equals("exoplayer")) {
                            Intent intent = new Intent(mainActivity, ExoPlayerActivity.class);
                            intent.putExtra("url", url);
                            mainActivity.startActivity(intent);
                        } else if (player.equals("webview")) {
                            Intent intent = new Intent(mainActivity, PlayerActivity.class);
                            intent.putExtra("url", url);
                            mainActivity.startActivity(intent);
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 6:
                    return new TargetWrapper((WrapTarget) this.target);
                case 7: {
                    PendingCall call = (PendingCall) this.target;
                    // Applies the stored function to the stored argument and returns its result as
                    // is.
                    return call.function.apply(call.argument);
                }
                case 8:
                    ((RealWebSocket) this.target).cancel();
                    return Unit.INSTANCE;
                case 9:
                    _UtilCommonKt.closeQuietly((WebSocketWriter) this.target);
                    return Unit.INSTANCE;
                case 10:
                    ((Socket) this.target).cancel();
                    return Unit.INSTANCE;
                case 11: {
                    // Collects the roots of the class loader: plain directories first, then jar archives.
                    ClassLoaderFileSystem fileSystem = (ClassLoaderFileSystem) this.target;
                    ClassLoader classLoader = fileSystem.classLoader;
                    BaseFileSystem system = fileSystem.system;
                    // Only URLs with the file protocol become directory roots. toURI can throw
                    // URISyntaxException, which leaves through sneakyThrow.
                    ArrayList<URL> directoryUrls = Collections.list(classLoader.getResources(""));
                    ArrayList directoryRoots = new ArrayList();
                    Iterator<URL> it = directoryUrls.iterator();
                    while (it.hasNext()) {
                        URL url = it.next();
                        FileSystemRoot directoryRoot;
                        if (Intrinsics.areEqual(url.getProtocol(), "file")) {
                            directoryRoot = new FileSystemRoot(system, PathFactory.fromFile(new File(url.toURI())));
                        } else {
                            directoryRoot = null;
                        }
                        if (directoryRoot != null) {
                            directoryRoots.add(directoryRoot);
                        }
                    }
                    // Each jar on the loader appears through its manifest URL, for example
                    // jar:file:/libs/a.jar!/META-INF/MANIFEST.MF; URLs not starting with jar:file:
                    // are skipped.
                    ArrayList<URL> manifestUrls = Collections.list(classLoader.getResources("META-INF/MANIFEST.MF"));
                    ArrayList archiveRoots = new ArrayList();
                    Iterator<URL> manifestIterator = manifestUrls.iterator();
                    while (manifestIterator.hasNext()) {
                        String manifestUrl = manifestIterator.next().toString();
                        FileSystemRoot archiveRoot = null;
                        if (TextPrefix.startsWith(manifestUrl, "jar:file:", false)) {
                            int bangIndex = TextSearch.lastIndexOf(6, manifestUrl, "!");
                            if (bangIndex != -1) {
                                // Dropping the 4-character "jar:" prefix and everything from the
                                // last "!" leaves the archive URI, for example file:/libs/a.jar.
                                URI archiveUri = URI.create(manifestUrl.substring(4, bangIndex));
                                FilePath zipPath = PathFactory.fromFile(new File(archiveUri));
                                FileHandle zipChannel = system.openReadOnly(zipPath);
                                ArchiveFileSystem archive;
                                try {
                                    // The end-of-central-directory record is 22 bytes long, so a
                                    // shorter file cannot be a zip, and the scan starts 22 bytes
                                    // before the end.
                                    long size = zipChannel.size();
                                    long position = size - 22L;
                                    if (position < 0L) {
                                        throw new IOException("not a zip: size=" + zipChannel.size());
                                    }
                                    // A comment of up to 65535 bytes may follow the record, so the
                                    // scan never reaches further back than 22 + 65535 = 65558
                                    // bytes from the end. For example, size 100000 scans positions
                                    // 99978 down to 34442, and size 100 scans 78 down to 0.
                                    long max = Math.max(size - 65558L, 0L);
                                    CentralDirectoryInfo directory;
                                    int commentLength;
                                    // Scans backwards for the end of central directory record.
                                    while (true) {
                                        LittleEndianReader eocdReader = new LittleEndianReader(zipChannel.source(position));
                                        try {
                                            if (eocdReader.readIntLe() == 101010256) {
                                                int diskNumber = eocdReader.readShortLe() & 0xffff;
                                                int directoryDisk = eocdReader.readShortLe() & 0xffff;
                                                long entriesOnDisk = eocdReader.readShortLe() & 0xffff;
                                                long entryCount = eocdReader.readShortLe() & 0xffff;
                                                // Multi-disk archives are rejected: both disk
                                                // numbers must be 0, and this disk's entry count
                                                // must equal the total.
                                                if (entriesOnDisk != entryCount || diskNumber != 0 || directoryDisk != 0) {
                                                    throw new IOException("unsupported zip: spanned");
                                                }
                                                // Skips the 4-byte central directory size; the
                                                // offset that follows is read as unsigned by masking
                                                // it to 32 bits.
                                                eocdReader.skip(4L);
                                                long directoryOffset = eocdReader.readIntLe() & 0xffffffffL;
                                                commentLength = eocdReader.readShortLe() & 0xffff;
                                                directory = new CentralDirectoryInfo(commentLength, entryCount, directoryOffset);
                                                // The comment is read only to move past it;
                                                // commentLength is kept for use by a zip64 record.
                                                eocdReader.readString(commentLength);
                                                break;
                                            }
                                        } finally {
                                            eocdReader.close();
                                        }
                                        // No signature at this position, so the scan steps back
                                        // one byte and gives up once it drops below the lower
                                        // bound.
                                        position += -1L;
                                        if (position < max) {
                                            throw new IOException("not a zip: end of central directory signature not found");
                                        }
                                    }
                                    // A zip64 locator, if present, replaces the directory location.
                                    long zip64LocatorPosition = position - 20L;
                                    // The zip64 locator is 20 bytes long and sits right before the
                                    // end record, so it is probed at position - 20.
                                    if (zip64LocatorPosition > 0L) {
                                        LittleEndianReader locatorReader = new LittleEndianReader(zipChannel.source(zip64LocatorPosition));
                                        try {
                                            if (locatorReader.readIntLe() == 117853008) {
                                                int diskWithDirectory = locatorReader.readIntLe();
                                                long zip64RecordOffset = locatorReader.readLongLe();
                                                // After the record offset, the total disk count must
                                                // be 1 and the directory disk must be 0; otherwise
                                                // the archive is spanned.
                                                if (locatorReader.readIntLe() != 1 || diskWithDirectory != 0) {
                                                    throw new IOException("unsupported zip: spanned");
                                                }
                                                // The zip64 end record supplies a 64-bit entry count
                                                // and directory offset that replace the 16-bit and
                                                // 32-bit values read above.
                                                LittleEndianReader zip64Reader = new LittleEndianReader(zipChannel.source(zip64RecordOffset));
                                                CentralDirectoryInfo zip64Directory;
                                                try {
                                                    int signature = zip64Reader.readIntLe();
                                                    if (signature != 101075792) {
                                                        throw new IOException("bad zip: expected " + MiscUtils.toHex(101075792) + " but was " + MiscUtils.toHex(signature));
                                                    }
                                                    // Skips the 8-byte record size and the two 2-byte
                                                    // version fields before the disk numbers.
                                                    zip64Reader.skip(12L);
                                                    int diskNumber = zip64Reader.readIntLe();
                                                    int directoryDisk = zip64Reader.readIntLe();
                                                    long entriesOnDisk = zip64Reader.readLongLe();
                                                    if (entriesOnDisk != zip64Reader.readLongLe() || diskNumber != 0 || directoryDisk != 0) {
                                                        throw new IOException("unsupported zip: spanned");
                                                    }
                                                    // Skips the 8-byte directory size to reach the
                                                    // 64-bit directory offset; the comment length still
                                                    // comes from the end record.
                                                    zip64Reader.skip(8L);
                                                    long directoryOffset = zip64Reader.readLongLe();
                                                    zip64Directory = new CentralDirectoryInfo(commentLength, entriesOnDisk, directoryOffset);
                                                } catch (Throwable e) {
                                                    try {
                                                        zip64Reader.close();
                                                    } catch (Throwable closeError) {
                                                        // On failure the reader is closed and any close
                                                        // error is attached as suppressed, so the original
                                                        // exception is the one that propagates.
                                                        MiscUtils.addSuppressed(e, closeError);
                                                    }
                                                    throw e;
                                                }
                                                zip64Reader.close();
                                                directory = zip64Directory;
                                            }
                                        } catch (Throwable e) {
                                            try {
                                                locatorReader.close();
                                            } catch (Throwable closeError) {
                                                MiscUtils.addSuppressed(e, closeError);
                                            }
                                            throw e;
                                        }
                                        locatorReader.close();
                                    }
                                    CentralDirectoryInfo directoryInfo = directory;
                                    ArrayList archiveEntries = new ArrayList();
                                    LittleEndianReader entryReader = new LittleEndianReader(zipChannel.source(directoryInfo.offset));
                                    try {
                                        // Reads exactly entryCount central directory headers one
                                        // after another, starting at the directory offset.
                                        long entryCount = directoryInfo.entryCount;
                                        for (long index = 0L; index < entryCount; index += 1L) {
                                            ArchiveEntry entry = MiscUtils.readEntry(entryReader);
                                            // A local header can only lie before the central
                                            // directory, so an entry pointing at or past it marks
                                            // a corrupt archive.
                                            if (entry.offset >= directoryInfo.offset) {
                                                throw new IOException("bad zip: local file header offset >= central directory offset");
                                            }
                                            // Entries that EntryFilter rejects are read but not
                                            // kept.
                                            if (EntryFilter.accepts(entry.path)) {
                                                archiveEntries.add(entry);
                                            }
                                        }
                                    } catch (Throwable e) {
                                        try {
                                            entryReader.close();
                                        } catch (Throwable closeError) {
                                            MiscUtils.addSuppressed(e, closeError);
                                        }
                                        throw e;
                                    }
                                    entryReader.close();
                                    // The kept entries go to MiscUtils.buildIndex, and the result
                                    // backs the new ArchiveFileSystem.
                                    LinkedHashMap entries = MiscUtils.buildIndex(archiveEntries);
                                    archive = new ArchiveFileSystem(zipPath, system, entries);
                                } catch (Throwable e) {
                                    // Any failure while reading one archive closes its handle and
                                    // escapes invoke, so that call returns no roots at all.
                                    if (zipChannel != null) {
                                        try {
                                            zipChannel.close();
                                        } catch (Throwable closeError) {
                                            MiscUtils.addSuppressed(e, closeError);
                                        }
                                    }
                                    throw e;
                                }
                                // On success the handle is closed, and a failure to close is
                                // ignored.
                                try {
                                    zipChannel.close();
                                } catch (Throwable ignored) {
                                }
                                // The archive is mounted at ClassLoaderFileSystem.ROOT.
                                archiveRoot = new FileSystemRoot(archive, ClassLoaderFileSystem.ROOT);
                            }
                        }
                        if (archiveRoot != null) {
                            archiveRoots.add(archiveRoot);
                        }
                    }
                    return ListUtils.concat(directoryRoots, archiveRoots);
                }
                case 12:
                    // Checked exceptions from call() pass through sneakyThrow without being
                    // wrapped.
                    return ((Callable) this.target).call();
                case 13:
                    ((Runnable) this.target).run();
                    return Unit.INSTANCE;
                case 14:
                    return SavedStateHelpers.obtain((ViewModelStoreOwner) this.target);
                case 15: {
                    final SavedStateRegistryOwner owner = (SavedStateRegistryOwner) this.target;
                    // Registers an OwnerObserver built from the owner on the owner's own
                    // lifecycle.
                    owner.getLifecycle().addObserver(new OwnerObserver(owner, 0));
                    return Unit.INSTANCE;
                }
                case 16:
                    // Returns the stored object unchanged, so this kind acts as a constant
                    // supplier.
                    return this.target;
                default: {
                    WorkChain chain = (WorkChain) this.target;
                    WorkManagerCore manager = chain.manager;
                    // The chain has a cycle if any of its own ids appears among the prerequisite
                    // ids; for example, ids {a} with prerequisites {a, b} is a cycle.
                    HashSet hashSet = new HashSet();
                    hashSet.addAll(chain.ids);
                    HashSet prerequisites = WorkChain.collectPrerequisiteIds(chain);
                    Iterator iterator = hashSet.iterator();
                    boolean hasCycles;
                    while (true) {
                        if (iterator.hasNext()) {
                            if (prerequisites.contains((String) iterator.next())) {
                                hasCycles = true;
                                break;
                            }
                        } else {
                            hashSet.removeAll(chain.ids);
                            hasCycles = false;
                            break;
                        }
                    }
                    if (!hasCycles) {
                        WorkDatabase workDatabase = manager.database;
                        Configuration configuration = manager.configuration;
                        // Verification and processing share one transaction, which commits only if
                        // both return normally, because setTransactionSuccessful comes after them.
                        workDatabase.beginTransaction();
                        boolean needsScheduling;
                        try {
                            EnqueueChecks.verify(workDatabase, configuration, chain);
                            needsScheduling = EnqueueHelper.processContinuation(chain);
                            workDatabase.setTransactionSuccessful();
                        } finally {
                            // endTransaction() runs even when verify or processContinuation throws.
                            workDatabase.endTransaction();
                        }
                        // Scheduling waits until the transaction has ended and runs only when
                        // processContinuation returned true.
                        if (needsScheduling) {
                            Schedulers.schedule(configuration, manager.database, manager.schedulers);
                        }
                        return Unit.INSTANCE;
                    } else {
                        // A cyclic chain is handed to StateErrors.fail with the message parts; the
                        // null return is reached only if that call returns.
                        StateErrors.fail(chain, "WorkContinuation has cycles (", ")");
                        return null;
                    }
                }
            }
        } catch (Throwable failure) {
            // T is inferred as RuntimeException, so the compiler needs no throws clause, and
            // erasure removes the cast, so the original Throwable leaves unchanged.
            throw sneakyThrow(failure);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The argument order is target first, then kind.
     */
    public RewardCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
