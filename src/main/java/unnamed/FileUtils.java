/*
 * Reads and writes whole files as byte arrays and splits file names at their last dot. readBytes
 * sizes its buffer from the reported file length, then trims it if the file turns out shorter or
 * grows it if more data follows. Both readBytes and writeBytes pass the stream and the error to
 * UrlUtils.closeFinally when something fails, and call close otherwise.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public abstract class FileUtils extends FileBase {
   /**
    * Returns the text after the last dot, or an empty string when there is none.
    */
   public static final String extension(File file) {
      return TextUtils2.substringAfterLast(file.getName(), '.', "");
   }

   public static final String getNameWithoutExtension(File file) {
      String name = file.getName();
      // Cuts at the last dot, so "a.tar.gz" gives "a.tar".
      int dotIndex = TextUtils2.lastIndexOf(name, '.');
      // A name with no dot, such as "README", is returned whole.
      if (dotIndex == -1) {
         return name;
      }

      return name.substring(0, dotIndex);
   }

   public static final byte[] readBytes(File file) throws IOException {
      FileInputStream stream = new FileInputStream(file);
      byte[] bytes;
      try {
         long length = file.length();
         // A Java array cannot hold more than Integer.MAX_VALUE elements, so a larger file fails
         // before any allocation.
         if (length > Integer.MAX_VALUE) {
            StringBuilder message = new StringBuilder("File ");
            message.append(file);
            message.append(" is too big (");
            message.append(length);
            message.append(" bytes) to fit in memory.");
            throw new OutOfMemoryError(message.toString());
         }

         int size = (int)length;
         bytes = new byte[size];
         int remaining = size;
         int offset = 0;
         // A single read may return fewer bytes than asked for, so the loop continues until the
         // buffer is full or the stream ends.
         while (remaining > 0) {
            int read = stream.read(bytes, offset, remaining);
            if (read < 0) {
               break;
            }

            remaining -= read;
            offset += read;
         }

         // The stream ended early, so only the bytes actually read are kept; for example, a size
         // of 100 with 60 bytes read yields a 60-byte array.
         if (remaining > 0) {
            bytes = Arrays.copyOf(bytes, offset);
         } else {
            // The file may hold more than its reported length; read the rest as well.
            int extra = stream.read();
            if (extra != -1) {
               ByteArrayOutputStream overflow = new ByteArrayOutputStream(8193);
               overflow.write(extra);
               stream.transferTo(overflow);
               int total = overflow.size() + size;
               // The int addition wraps to a negative value once the combined length passes
               // Integer.MAX_VALUE, and that is treated as too big.
               if (total < 0) {
                  StringBuilder message = new StringBuilder("File ");
                  message.append(file);
                  message.append(" is too big to fit in memory.");
                  throw new OutOfMemoryError(message.toString());
               }

               byte[] buffer = overflow.toByteArray();
               // The array is grown to total and the overflow is appended after the first size
               // bytes; 100 expected bytes plus 20 extra yield 120 bytes.
               bytes = Arrays.copyOf(bytes, total);
               System.arraycopy(buffer, 0, bytes, size, overflow.size());
            }
         }
      } catch (Throwable e) {
         // The original error is rethrown to the caller while the finally block still closes the
         // stream.
         try {
            throw e;
         } finally {
            UrlUtils.closeFinally(stream, e);
         }
      }

      // Only the success path reaches this line, so the stream is closed exactly once.
      stream.close();
      return bytes;
   }

   public static final void writeBytes(File file, byte[] array) throws IOException {
      // Opening without append truncates any existing content, so afterwards the file holds
      // exactly the array's bytes.
      FileOutputStream stream = new FileOutputStream(file);
      try {
         stream.write(array);
      } catch (Throwable e) {
         try {
            throw e;
         } finally {
            UrlUtils.closeFinally(stream, e);
         }
      }

      stream.close();
   }
}
