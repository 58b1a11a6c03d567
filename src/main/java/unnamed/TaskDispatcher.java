/*
 * Runs one of four background jobs chosen by kind, with first and second holding that job's
 * inputs. Kinds 0, 1 and 2 copy content at a Uri into MainActivity's app storage as a wallpaper
 * image, a font or a theme. They report the outcome by posting a UiAction or UiValueAction to the
 * activity's UI thread. Any other kind builds a map from alternative names to element indices for
 * a type descriptor. Every throwable escaping a branch is rethrown unchanged through
 * sneakyRethrow.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.ralrilio.bbc.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public final class TaskDispatcher implements ValueSupplier {
   /**
    * Selects the branch in get: 0 wallpaper, 1 font, 2 theme, anything else the name map.
    */
   public final byte kind;
   /**
    * For kinds 0 to 2 this is a MainActivity and second is the Uri; otherwise a TypeDescriptor,
    * with second the FormatConfig.
    */
   public final Object first;
   public final Object second;

   public TaskDispatcher(Object first, Object second, byte kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   @Override
   public final Object get() {
      try {
         switch(this.kind) {
         case 0: {
            MainActivity activity = (MainActivity)this.first;
            Uri uri = (Uri)this.second;
            int requestCode = MainActivity.REQUEST_CODE;
            File filesDir = activity.getFilesDir();
            String fileName;
            // The three lowest int values pick the full screen, live and lock screen files; any
            // other target writes the preview file.
            switch (activity.wallpaperTarget) {
            case -2147483648:
               fileName = "full_screen_wallpaper.jpg";
               break;
            case -2147483647:
               fileName = "live_wallpaper.jpg";
               break;
            case -2147483646:
               fileName = "lock_screen_wallpaper.jpg";
               break;
            default:
               fileName = "preview_wallpaper.jpg";
               break;
            }
            // The fixed name means each import for the same target overwrites the previous file.
            File targetFile = new File(filesDir, fileName);

            try {
               InputStream input = activity.getContentResolver().openInputStream(uri);
               // A null stream throws NullPointerException, which the catch below turns into
               // failure code 6.
               Objects.requireNonNull(input);

               // Copies the picked content, closing both streams even on failure.
               try {
                  FileOutputStream output = new FileOutputStream(targetFile);

                  try {
                     StreamUtils.copyStream(input, output);
                  } catch (Throwable error) {
                     // The error that stopped the copy is rethrown after the stream and error are
                     // handed to closeFinally.
                     CloseUtils.closeFinally(output, error);
                     throw error;
                  }

                  output.close();
               } catch (Throwable error) {
                  CloseUtils.closeFinally(input, error);
                  throw error;
               }

               input.close();
               // decodeFile returns null when the file is not a decodable image, and that null
               // bitmap is still handed to the UI action.
               Bitmap bitmap = BitmapFactory.decodeFile(targetFile.getPath());
               activity.runOnUiThread(new UiValueAction(activity, bitmap, (byte) 0));
            } catch (Exception e) {
               activity.runOnUiThread(new UiAction(activity, (byte) 6));
            }

            return UnitValue.INSTANCE;
         }
         case 1: {
            MainActivity activity = (MainActivity)this.first;
            Uri uri = (Uri)this.second;
            int requestCode = MainActivity.REQUEST_CODE;

            try {
               File fontsDir = new File(activity.getFilesDir(), "User/Fonts");
               // The name comes from the Uri's display name, or imported.ttf; a null file from
               // safeChildFile is treated as a rejected name.
               File targetFile = MainActivity.safeChildFile(fontsDir, activity.getDisplayName(uri, "imported.ttf"));
               // Lower-casing with Locale.ROOT keeps the check independent of the device language,
               // so a value TTF matches ttf.
               String ext = targetFile != null ? FileUtils.getNameWithoutDots(targetFile).toLowerCase(Locale.ROOT) : null;
               if (targetFile != null && (StreamUtils.objectsEqual(ext, "ttf") || StreamUtils.objectsEqual(ext, "otf"))) {
                  fontsDir.mkdirs();
                  InputStream input = activity.getContentResolver().openInputStream(uri);
                  Objects.requireNonNull(input);

                  try {
                     FileOutputStream output = new FileOutputStream(targetFile);

                     try {
                        StreamUtils.copyStream(input, output);
                     } catch (Throwable error) {
                        CloseUtils.closeFinally(output, error);
                        throw error;
                     }

                     output.close();
                  } catch (Throwable error) {
                     CloseUtils.closeFinally(input, error);
                     throw error;
                  }

                  input.close();
                  // fontFileCache is reset to null only after a font is fully written; rejected or
                  // failed imports leave it as is.
                  StreamUtils.fontFileCache = null;
                  activity.runOnUiThread(new UiAction(activity, (byte) 1));
               } else {
                  // Code 0 reports a rejected name or extension, code 1 success and code 2 any
                  // exception.
                  activity.runOnUiThread(new UiAction(activity, (byte) 0));
               }
            } catch (Exception e) {
               activity.runOnUiThread(new UiAction(activity, (byte) 2));
            }

            return UnitValue.INSTANCE;
         }
         case 2: {
            MainActivity activity = (MainActivity)this.first;
            Uri uri = (Uri)this.second;
            int requestCode = MainActivity.REQUEST_CODE;

            try {
               File themesDir = new File(activity.getFilesDir(), "User/Themes");
               File targetFile = MainActivity.safeChildFile(themesDir, activity.getDisplayName(uri, "imported.xml"));
               // A null target, or a name that isThemeFileName rejects, posts code 3 and returns
               // before the folder is created. Success posts 4 and any exception posts 5.
               if (targetFile == null || !FileNameUtils.isThemeFileName(targetFile.getName(), true)) {
                  activity.runOnUiThread(new UiAction(activity, (byte) 3));
                  return UnitValue.INSTANCE;
               }

               themesDir.mkdirs();
               InputStream input = activity.getContentResolver().openInputStream(uri);
               Objects.requireNonNull(input);

               try {
                  FileOutputStream output = new FileOutputStream(targetFile);

                  try {
                     StreamUtils.copyStream(input, output);
                  } catch (Throwable error) {
                     CloseUtils.closeFinally(output, error);
                     throw error;
                  }

                  output.close();
               } catch (Throwable error) {
                  CloseUtils.closeFinally(input, error);
                  throw error;
               }

               input.close();
               activity.runOnUiThread(new UiAction(activity, (byte) 4));
            } catch (Exception e) {
               activity.runOnUiThread(new UiAction(activity, (byte) 5));
            }

            return UnitValue.INSTANCE;
         }
         default: {
            TypeDescriptor descriptor = (TypeDescriptor)this.first;
            FormatConfig format = (FormatConfig)this.second;
            Map map = new LinkedHashMap<>();
            CloseUtils.checkDescriptor(format, descriptor);
            int count = descriptor.getElementsCount();

            for (int index = 0; index < count; ++index) {
               Iterable annotations = descriptor.getElementAnnotations(index);
               ArrayList matching = new ArrayList<>();

               for (Object annotation : annotations) {
                  if (annotation instanceof AlternativeNames) {
                     matching.add(annotation);
                  }
               }

               // Names are taken only when an element has exactly one AlternativeNames annotation;
               // zero or several give none.
               AlternativeNames alternativeNames = (AlternativeNames)(matching.size() == 1 ? matching.get(0) : null);
               if (alternativeNames != null) {
                  String[] names = alternativeNames.names();
                  if (names != null) {
                     for (String name : names) {
                        String elementKind;
                        // The kind word only shapes the error message: enum value for enum
                        // descriptors, property otherwise.
                        if (StreamUtils.objectsEqual(descriptor.getKind(), DescriptorKind.ENUM)) {
                           elementKind = "enum value";
                        } else {
                           elementKind = "property";
                        }

                        // A name may map to one index only. If elements 0 and 2 both list id, id
                        // maps to 0 first and element 2 throws, naming both elements; a name
                        // repeated within one element also throws.
                        if (map.containsKey(name)) {
                           String message = "The suggested name '" + name + "' for " + elementKind + " " + descriptor.getElementName(index) + " is already one of the names for " + elementKind + " " + descriptor.getElementName(((Number)MapUtils.getValue(map, name)).intValue()) + " in " + descriptor;
                           throw new DescriptorException(message);
                        }

                        map.put(name, index);
                     }
                  }
               }
            }

            // An empty result becomes the shared EmptyMap.INSTANCE instead of the empty
            // LinkedHashMap.
            return map.isEmpty() ? EmptyMap.INSTANCE : map;
         }
         }
      } catch (Throwable thrown) {
         // Checked exceptions such as IOException from the copies leave unwrapped; the throw here
         // is never reached because sneakyRethrow always throws.
         throw sneakyRethrow(thrown);
      }
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
      // The cast to T is erased at runtime, so the original object is thrown as is while the
      // method declares only T.
      throw (T) thrown;
   }
}
