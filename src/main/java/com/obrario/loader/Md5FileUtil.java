/*
 * Static helpers for MD5 digests and for copying a stream into a file. The hex variants turn the
 * digest into a positive BigInteger and format it as hex. They print any error and return an empty
 * string. md5 returns the raw digest bytes instead. Methods that take or open a stream close it
 * through closeQuietly, which tolerates null and only prints close errors.
 */
package com.obrario.loader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5FileUtil {
  /**
   * Returns 32 lower-case hex characters, leading zeros kept, or "" on any error.
   */
  public static String md5OfFile(final File file) {
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(file);
      // The whole file is memory-mapped from offset 0 to its current length and digested in one
      // update call.
      MappedByteBuffer buffer = fis.getChannel()
          .map(FileChannel.MapMode.READ_ONLY, 0, file.length());
      MessageDigest digest = MessageDigest.getInstance("MD5");
      digest.update(buffer);
      // Signum 1 keeps the number non-negative even when the first digest byte has its high bit
      // set. %032x then restores leading zeros, so a digest starting with byte 0x0a yields "0a…",
      // not "a…".
      BigInteger bi = new BigInteger(1, digest.digest());
      return String.format("%032x", bi);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      closeQuietly(fis);
    }
    return "";
  }

  public static String md5OfStream(InputStream is) {
    try {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      int numRead = 0;
      byte[] data = new byte[1024];
      // Reads 1024-byte chunks until end of stream and digests only the count actually read in
      // each chunk.
      while ((numRead = is.read(data, 0, 1024)) != -1) {
        digest.update(data, 0, numRead);
      }
      BigInteger bi = new BigInteger(1, digest.digest());
      return String.format("%032x", bi);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      closeQuietly(is);
    }
    return "";
  }

  private static void closeQuietly(Closeable closeable) {
    try {
      if (closeable != null) {
        closeable.close();
      }
    } catch (IOException ioe) {
      ioe.printStackTrace();
    }
  }

  public static void copyStream(InputStream inputStream, File file) {
    if (inputStream == null || file == null) return;
    BufferedOutputStream outputStream = null;
    try {
      // Any existing file is deleted first. On a copy error the partial file is deleted too.
      if (file.exists()) {
        file.delete();
      }

      // The wrapper is what finally closes, and closing a BufferedInputStream also closes the
      // caller's stream.
      inputStream = new BufferedInputStream(inputStream);

      byte data[] = new byte[4096];
      int count;
      outputStream = new BufferedOutputStream(new FileOutputStream(file));
      while ((count = inputStream.read(data)) != -1) {
        outputStream.write(data, 0, count);
      }
    } catch (Exception e) {
      e.printStackTrace();
      closeQuietly(outputStream);
      file.delete();
    } finally {
      closeQuietly(inputStream);
      closeQuietly(outputStream);
    }
  }

  public static final byte[] md5(byte[] key) throws NoSuchAlgorithmException {
    MessageDigest digest = MessageDigest.getInstance("MD5");
    digest.update(key, 0, key.length);
    byte[] derivedKey = digest.digest();
    return derivedKey;
  }

  public static final byte[] md5Safe(byte[] key) {
    try {
      return md5(key);
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
      // An empty array, not null, signals that no MD5 implementation was found.
      return new byte[0];
    }
  }
}
