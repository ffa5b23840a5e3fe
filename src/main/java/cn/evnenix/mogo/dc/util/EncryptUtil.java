/*
 * Hashes a file with SHA-256 in 8 KB chunks, so a large file is never held in memory whole, then
 * formats the digest as hex.
 */
package cn.evnenix.mogo.dc.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File digests.
 */
public class EncryptUtil {

    /**
     * The SHA-256 of the file's bytes as 64 lower-case hex digits, or null when the file cannot be
     * read.
     */
    public static String getSHA256(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, read);
                }
            } finally {
                // Closed in finally so the file handle is released even when a read fails.
                in.close();
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // b & 0xff turns the signed byte into 0 to 255, so %02x always prints two digits:
                // byte -1 gives "ff" and 10 gives "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            // Both exceptions give null, so a missing file and an unreadable one look the same to
            // the caller.
            return null;
        }
    }
}
