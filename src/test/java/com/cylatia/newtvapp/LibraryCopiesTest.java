/*
 * Exercises three helpers in the unnamed package directly. The first turns class path entries into
 * okio file system roots and reads zip64 fields from a jar's central directory. The second orders
 * media3 extractors under MIME and URI hints, and the third is the reference-cleaner thread, which
 * must stop on interrupt. The zip test builds a real jar, patches its bytes in place and reads it
 * back through RewardCallback kind 11, so every byte offset used must match the zip format.
 */
package com.cylatia.newtvapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import androidx.media3.extractor.DefaultExtractorInput;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.Extractor;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import okio.FileSystem;
import okio.Path;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.ArchiveEntry;
import unnamed.ArchiveFileSystem;
import unnamed.BaseFileSystem;
import unnamed.ClassLoaderFileSystem;
import unnamed.ExtractorFactory;
import unnamed.FileSystemRoot;
import unnamed.ReferenceCleaner;
import unnamed.RewardCallback;
import unnamed.RunnableTask;

@RunWith(RobolectricTestRunner.class)
public class LibraryCopiesTest {
  /**
   * Holds the class directory and the jar; JUnit deletes both after each test.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /** okio's zip reading (RewardCallback kind 11): class path roots and a jar's central directory. */
  @Test
  public void classPathRootsReadJarCentralDirectory() throws Exception {
    File dir = tmp.newFolder("classes");
    File jar = tmp.newFile("lib.jar");
    try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), new Manifest())) {
      for (String name : new String[] {"a.txt", "b.txt", "C.class"}) {
        ZipEntry entry = new ZipEntry(name);
        // A 12-byte extra field is reserved in each header so zip64 can overwrite it in place
        // without shifting any later bytes.
        entry.setExtra(new byte[] {0, 0, 8, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        out.putNextEntry(entry);
        out.write(name.getBytes());
      }
    }
    // Little-endian order matches the zip format, so getInt and getShort read header fields
    // directly.
    ByteBuffer zip = ByteBuffer.wrap(Files.readAllBytes(jar.toPath())).order(ByteOrder.LITTLE_ENDIAN);
    // a.txt's offset and b.txt's compressed size move into a zip64 extra field.
    zip64(zip, "a.txt", 42);
    zip64(zip, "b.txt", 20);
    Files.write(jar.toPath(), zip.array());

    BaseFileSystem system = new BaseFileSystem(FileSystem.SYSTEM);
    // A null parent keeps the JDK's own class path out of the loader, so only these two URLs can
    // become roots.
    URLClassLoader loader = new URLClassLoader(new URL[] {dir.toURI().toURL(), jar.toURI().toURL()}, null);
    List<?> roots = (List<?>) new RewardCallback(new ClassLoaderFileSystem(loader, system), 11).invoke();
    assertEquals(2, roots.size());
    // Plain directories come first, then jar archives.
    FileSystemRoot directory = (FileSystemRoot) roots.get(0);
    assertSame(system, directory.fileSystem);
    assertEquals(Path.get(dir), directory.root.path);
    FileSystemRoot jarRoot = (FileSystemRoot) roots.get(1);
    ArchiveFileSystem archive = (ArchiveFileSystem) jarRoot.fileSystem;
    // Entries inside the archive are resolved from its root, "/".
    assertEquals("/", jarRoot.root.path.toString());
    assertEquals(Path.get(jar), archive.zipPath.path);
    // Class files are not resources.
    assertEquals("[/META-INF/MANIFEST.MF, /a.txt, /b.txt]", archive.entries.keySet().toString());
    for (ArchiveEntry entry : archive.entries.values()) {
      // The offset points at the entry's own local header.
      int at = (int) entry.offset;
      assertEquals(0x04034b50, zip.getInt(at));
      // In a local header the name length is at byte 26, and the name starts at byte 30.
      assertEquals(entry.path.path.toString(), "/" + new String(zip.array(), at + 30, zip.getShort(at + 26)));
    }
  }

  /**
   * Scans every byte position for a central directory header signature followed by the given name.
   * It then moves the 32-bit field at offset field into a zip64 extra record with header id 1,
   * widening it as unsigned, and sets the original to -1, the all-ones value that sends a reader
   * to the zip64 copy. Offset 42 is the local header offset and 20 is the compressed size. If no
   * header matches, reading past the buffer throws IndexOutOfBoundsException.
   */
  private static void zip64(ByteBuffer zip, String name, int field) {
    for (int i = 0; ; i++) {
      int nameSize = zip.getShort(i + 28);
      if (zip.getInt(i) == 0x02014b50 && new String(zip.array(), i + 46, nameSize).equals(name)) {
        int extra = i + 46 + nameSize;
        zip.putShort(extra, (short) 1).putLong(extra + 4, zip.getInt(i + field) & 0xffffffffL).putInt(i + field, -1);
        return;
      }
    }
  }

  /** ExtractorFactory: media3's extractors, the MIME then the URI type first, then media3's order. */
  @Test
  public void extractorsFollowHintsThenDefaultOrder() throws Exception {
    ExtractorFactory factory = new ExtractorFactory();
    Uri ts = Uri.parse("https://h/live/seg.ts");
    var mp4 = Collections.singletonMap("Content-Type", Collections.singletonList("video/mp4"));
    Extractor[] hinted = factory.createExtractors(ts, mp4);
    List<String> order = classes(hinted);
    // The video/mp4 Content-Type puts the two MP4 extractors first, and the .ts path puts the TS
    // extractor next.
    assertEquals("[FragmentedMp4Extractor, Mp4Extractor, TsExtractor]", order.subList(0, 3).toString());
    // The whole list, hints included, must equal what media3's DefaultExtractorsFactory returns
    // for the same URI and headers.
    assertEquals(classes(new DefaultExtractorsFactory().createExtractors(ts, mp4)), order);
    // The TS extractor handed on to works: it recognises five packets of sync bytes.
    byte[] packets = new byte[188 * 5];
    for (int i = 0; i < packets.length; i += 188) {
      packets[i] = 0x47;
    }
    // The input starts at position 0 and reports the buffer length as its total.
    assertTrue(hinted[2].sniff(new DefaultExtractorInput(new ByteArrayInputStream(packets)::read, 0, packets.length)));
  }

  /** RunnableTask kind 0: the cleaner thread ends when it is interrupted. */
  @Test
  public void cleanerThreadEndsOnInterrupt() throws Exception {
    Thread cleaner = new Thread(new RunnableTask(new ReferenceCleaner(), 0));
    // As a daemon, a thread that fails to stop cannot hold the test JVM open.
    cleaner.setDaemon(true);
    cleaner.start();
    cleaner.interrupt();
    // Waits at most five seconds; isAlive then shows whether the interrupt ended the thread.
    cleaner.join(5000);
    assertFalse(cleaner.isAlive());
  }

  private static List<String> classes(Extractor[] extractors) {
    List<String> list = new ArrayList<>();
    for (Extractor e : extractors) {
      // Uses the underlying implementation's class, so wrappers around an extractor do not change
      // the names.
      list.add(e.getUnderlyingImplementation().getClass().getSimpleName());
    }
    return list;
  }
}
