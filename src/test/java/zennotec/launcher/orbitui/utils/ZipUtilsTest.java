/*
 * Exercises ZipUtils on zips built in a JUnit temporary folder. The first test unpacks and
 * flattens a zip whose entries share one top folder. The second unpacks a zip with an entry that
 * climbs out of the target. The third leaves a zip with two top-level entries unflattened, then
 * deletes the tree.
 */
package zennotec.launcher.orbitui.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 14: a downloaded theme zip is unpacked and its single root folder flattened. */
public class ZipUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Arguments alternate entry name and UTF-8 body text. An odd count leaves the last name
     * without a body and fails at i + 1.
     */
    private File zip(String... namesAndBodies) throws IOException {
        // The name is always the same, so each test can call this only once: newFile throws if the
        // file already exists.
        File zip = tmp.newFile("theme.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (int i = 0; i < namesAndBodies.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndBodies[i]));
                out.write(namesAndBodies[i + 1].getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        return zip;
    }

    @Test
    public void themeZipIsUnpackedAndFlattened() throws IOException {
        // Neither themes nor neon exist beforehand; the extraction has to create them.
        File target = new File(tmp.getRoot(), "themes/neon");
        ZipUtils.unzip(zip("neon/colors.json", "{\"accent\":1}", "neon/icons/a.png", "PNG"), target);
        // Both entries sit under neon/, so flattening moves colors.json and icons up into target
        // and the neon folder must be gone.
        ZipUtils.flattenSingleRootFolder(target);

        assertArrayEquals("{\"accent\":1}".getBytes("UTF-8"), Files.readAllBytes(new File(target, "colors.json").toPath()));
        assertEquals("PNG", new String(Files.readAllBytes(new File(target, "icons/a.png").toPath()), "UTF-8"));
        assertFalse(new File(target, "neon").exists());
    }

    @Test
    public void entriesLeavingTheTargetAreSkippedAndTheRestKept() throws IOException {
        File target = new File(tmp.getRoot(), "out");
        // ../evil.txt would resolve to the temporary root beside out. It must be skipped while
        // ok.txt is still written, so one bad entry does not stop the rest.
        ZipUtils.unzip(zip("../evil.txt", "x", "ok.txt", "ok"), target);

        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
        assertEquals("ok", new String(Files.readAllBytes(new File(target, "ok.txt").toPath()), "UTF-8"));
    }

    @Test
    public void severalRootEntriesAreNotFlattenedAndDeleteRemovesTree() throws IOException {
        File target = new File(tmp.getRoot(), "multi");
        // Two root entries, folder a and file b.txt, so flattening must leave a/x.txt where it is.
        ZipUtils.unzip(zip("a/x.txt", "1", "b.txt", "2"), target);
        ZipUtils.flattenSingleRootFolder(target);
        assertTrue(new File(target, "a/x.txt").exists());

        // deleteDirectory must return true and remove the whole tree, subfolder included.
        assertTrue(ZipUtils.deleteDirectory(target));
        assertFalse(target.exists());
    }
}
