/*
 * Cuts a file into fixed 512 KB pieces on disk. start creates the folder and works out the
 * fragment count. For each index it fills one reused buffer from the stream and writes it to its
 * own file, then returns the paths in order. busy stays true for the whole call, so another thread
 * can poll isBusy.
 */
package cn.evnenix.mogo.dc.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Splits a file into fragments of FRAGMENT_SIZE bytes (the last one shorter) for upload. The
 * fragments are written to destDir as prefix0, prefix1, ...
 */
public class FileSplitter {
    /**
     * 512 * 1024 = 524288 bytes, which is also the buffer size, so only one fragment is in memory
     * at a time.
     */
    private static final int FRAGMENT_SIZE = 512 * 1024;

    private final String src;
    private final String destDir;
    private final String prefix;
    /**
     * volatile so that a poll from another thread sees each change without locking.
     */
    private volatile boolean busy = false;

    public FileSplitter(String src, String destDir, String prefix) {
        this.src = src;
        this.destDir = destDir;
        this.prefix = prefix;
    }

    /**
     * Creates destDir if needed, writes the fragments and returns their paths in file order. An
     * empty file gives no fragment.
     */
    public String[] start() throws IOException {
        busy = true;
        try {
            File dir = new File(destDir);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + destDir);
            }
            long length = new File(src).length();
            // Ceiling division. A 1,200,000-byte file gives 1,724,287 / 524,288 = 3 fragments, the
            // last of 151,424 bytes, and length 0 gives 0. A missing src also reports length 0,
            // and opening it below then throws FileNotFoundException.
            int count = (int) ((length + FRAGMENT_SIZE - 1) / FRAGMENT_SIZE);
            String[] paths = new String[count];
            byte[] buffer = new byte[FRAGMENT_SIZE];
            InputStream in = new FileInputStream(src);
            try {
                for (int i = 0; i < count; i++) {
                    int filled = 0;
                    int read;
                    // read can return fewer bytes than asked, so this loops until the buffer is
                    // full or the stream ends; only the last fragment comes out short.
                    while (filled < FRAGMENT_SIZE && (read = in.read(buffer, filled, FRAGMENT_SIZE - filled)) != -1) {
                        filled += read;
                    }
                    // An existing file with the same name in destDir is overwritten.
                    File fragment = new File(dir, prefix + i);
                    OutputStream out = new FileOutputStream(fragment);
                    try {
                        out.write(buffer, 0, filled);
                    } finally {
                        out.close();
                    }
                    paths[i] = fragment.getAbsolutePath();
                }
            } finally {
                in.close();
            }
            return paths;
        } finally {
            // Runs in finally, so busy is cleared even when an IOException escapes.
            busy = false;
        }
    }

    /**
     * True while start() is writing fragments.
     */
    public boolean isBusy() {
        return busy;
    }
}
