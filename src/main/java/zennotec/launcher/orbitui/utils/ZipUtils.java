/*
 * Extracts a ZIP archive into a directory, skipping entries whose path would land outside it, and
 * tidies archives that wrap everything in one top-level folder. unzip streams the entries one at a
 * time through a shared 8 KB buffer. flattenSingleRootFolder moves a lone subfolder's children up
 * one level, falling back to copyRecursive plus deleteDirectory when a rename fails.
 */
package zennotec.launcher.orbitui.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Utility class for handling ZIP file operations.
 */
public class ZipUtils {

    /**
     * Extracts a ZIP file to a target directory.
     * @param zipFile The source ZIP file.
     * @param targetDir The destination directory.
     * @throws IOException If extraction fails.
     */
    public static void unzip(File zipFile, File targetDir) throws IOException {
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        // The canonical form resolves symlinks and dot segments, so the prefix check below
        // compares real paths.
        String canonicalTargetPath = targetDir.getCanonicalPath();
        // The trailing separator keeps a sibling from passing the prefix check; without it,
        // /data/out2/x would start with /data/out.
        if (!canonicalTargetPath.endsWith(File.separator)) {
            canonicalTargetPath = canonicalTargetPath + File.separator;
        }
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)))) {
            ZipEntry ze;
            byte[] buffer = new byte[8192];
            // getNextEntry moves to the next entry, and each read below then returns -1 at the end
            // of the current entry, not at the end of the archive.
            while ((ze = zin.getNextEntry()) != null) {
                String name = ze.getName();
                // Any name containing two dots is skipped, including a plain file such as
                // notes..txt; its bytes are consumed so the stream stays aligned.
                if (name == null || name.contains("..")) {
                    drainEntry(zin, buffer);
                    continue;
                }

                File outFile = new File(targetDir, name);
                String canonicalOutPath = outFile.getCanonicalPath();
                // This second guard skips any name that resolves outside the target, for example
                // through a symlink that already sits inside it.
                if (!canonicalOutPath.startsWith(canonicalTargetPath)) {
                    drainEntry(zin, buffer);
                    continue;
                }

                // A directory entry creates itself and a file entry creates its parent, so
                // archives that omit directory entries still extract.
                File dir = ze.isDirectory() ? outFile : outFile.getParentFile();
                // isDirectory is checked first because mkdirs returns false for a directory that
                // already exists.
                if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("Failed to ensure directory: " + dir.getAbsolutePath());
                }
                if (!ze.isDirectory()) {
                    // A file already present at this path is overwritten.
                    try (FileOutputStream fout = new FileOutputStream(outFile)) {
                        int c;
                        while ((c = zin.read(buffer)) != -1) {
                            fout.write(buffer, 0, c);
                        }
                    }
                }
            }
        }
    }

    /**
     * Drains the content of a ZIP entry from the InputStream.
     */
    private static void drainEntry(ZipInputStream zin, byte[] buffer) throws IOException {
        // Reading until -1 consumes only the rest of the current entry.
        while (zin.read(buffer) != -1) {
            // Consume
        }
    }

    /**
     * If a directory contains exactly one entry and it is a subdirectory,
     * the subdirectory's content is moved into the directory and the subdirectory is removed.
     */
    public static void flattenSingleRootFolder(File directory) throws IOException {
        if (directory == null || !directory.isDirectory()) return;

        File[] files = directory.listFiles();
        // Example: a directory holding only theme/ is flattened, while one holding theme/ and
        // readme.txt, or holding a single file, is left alone.
        if (files == null || files.length != 1 || !files[0].isDirectory()) {
            return;
        }

        File subDir = files[0];
        File[] subFiles = subDir.listFiles();
        if (subFiles == null) return;

        for (File f : subFiles) {
            File target = new File(directory, f.getName());
            // renameTo can fail, for instance across file systems; the fallback copies and then
            // deletes the source, so the result matches a move.
            if (!f.renameTo(target)) {
                copyRecursive(f, target);
                deleteDirectory(f);
            }
        }
        // Removes the wrapper folder once its children have been moved out.
        deleteDirectory(subDir);
    }

    private static void copyRecursive(File src, File dest) throws IOException {
        if (src.isDirectory()) {
            // Copies depth-first into dest; a plain file that already exists there is overwritten.
            if (!dest.exists()) dest.mkdirs();
            File[] children = src.listFiles();
            if (children != null) {
                for (File child : children) {
                    copyRecursive(child, new File(dest, child.getName()));
                }
            }
        } else {
            try (FileInputStream in = new FileInputStream(src);
                 FileOutputStream out = new FileOutputStream(dest)) {
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
            }
        }
    }

    public static boolean deleteDirectory(File dir) {
        if (dir != null && dir.isDirectory()) {
            // Recursion also reaches plain files, which skip this block and go straight to delete.
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    boolean success = deleteDirectory(new File(dir, child));
                    // Stops at the first child that cannot be deleted and returns false, leaving
                    // the remaining children in place.
                    if (!success) return false;
                }
            }
        }
        // A null argument returns false, and dir itself is deleted only after all of its children
        // are gone.
        return dir != null && dir.delete();
    }
}
