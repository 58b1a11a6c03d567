/*
 * Runs one of several deferred jobs picked by kind, and each job casts its three untyped arguments
 * to the types it expects. One job measures the preview size, one loads a picked content URI into
 * bytes, and the rest write parts of an XML settings export: clock layout fields, sorted key–value
 * pairs, base64 images and wallpaper image fields. The XML jobs share one BufferedWriter and take
 * the indent from an XmlWriterState, so elements appear in the order the caller runs the jobs.
 * Every job returns UnitResult.INSTANCE, and checked exceptions leave compute unwrapped through
 * sneakyThrow.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.util.Base64;
import android.view.View;

import com.ralrilio.bbc.MainActivity;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class ExportTask implements Block {
  /**
   * Selects the branch in compute: 0 to 4 each name one job, and any other value runs the URI
   * loading job.
   */
  public final byte kind;
  /**
   * What the three slots hold depends on kind, for example TapState, MeasuredSize and MainActivity
   * for kind 0, so a wrong pairing fails with ClassCastException in compute.
   */
  public final Object first;
  public final Object second;
  public final Object third;

  public ExportTask(Object first, Object second, Object third, byte kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.third = third;
  }

  @Override
  public final Object compute() {
    try {
      switch (this.kind) {
        case 0: {
          var tapTracker = (TapState) this.first;
          var swipeTracker = (MeasuredSize) this.second;
          final var mainActivity = (MainActivity) this.third;
          // The flag is cleared on every run of this job, whichever dimension is measured next.
          tapTracker.flag = false;
          View previewColumn = (View) mainActivity.previewColumn.getValue();
          // If the preview column has a view, its width is stored, otherwise the preview view's
          // height, so size holds a different dimension in the two cases.
          if (previewColumn != null) {
            swipeTracker.size = previewColumn.getWidth();
          } else {
            swipeTracker.size = mainActivity.getPreviewView().getHeight();
          }
          return UnitResult.INSTANCE;
        }
        case 1: {
          var wallpaper = (WallpaperSettings) this.first;
          var writer = (BufferedWriter) this.second;
          XmlWriterState xmlState = (XmlWriterState) this.third;
          // Each key goes through removePrefix with "wallpaper_" before it is written as the
          // element name.
          MainActivity.writeXmlElement(writer, xmlState, TextUtils2.removePrefix("wallpaper_show_color", "wallpaper_"), wallpaper.showColor);
          // The color is written as the hex string from toHexColor rather than as a number.
          String color = MainActivity.toHexColor(wallpaper.color);
          MainActivity.writeXmlElement(writer, xmlState, TextUtils2.removePrefix("wallpaper_color", "wallpaper_"), color);
          // The full stored image id (app: or user:) is written, so the theme names the same image;
          // a user: image is also embedded under its file name.
          String image = wallpaper.image;
          MainActivity.writeXmlElement(writer, xmlState, TextUtils2.removePrefix("wallpaper_image", "wallpaper_"), image);
          // Enum settings are written as their numeric code, converted to int and boxed as
          // Integer.
          MainActivity.writeXmlElement(writer, xmlState, TextUtils2.removePrefix("wallpaper_image_fit", "wallpaper_"), wallpaper.imageFit.value);
          MainActivity.writeXmlElement(writer, xmlState, TextUtils2.removePrefix("wallpaper_image_size", "wallpaper_"), wallpaper.imageSize);
          MainActivity.writeXmlElement(writer, xmlState, TextUtils2.removePrefix("wallpaper_image_h_align", "wallpaper_"), wallpaper.hAlign.value);
          MainActivity.writeXmlElement(writer, xmlState, TextUtils2.removePrefix("wallpaper_image_v_align", "wallpaper_"), wallpaper.vAlign.value);
          MainActivity.writeXmlElement(writer, xmlState, TextUtils2.removePrefix("wallpaper_image_x_offset", "wallpaper_"), wallpaper.xOffset);
          MainActivity.writeXmlElement(writer, xmlState, TextUtils2.removePrefix("wallpaper_image_y_offset", "wallpaper_"), wallpaper.yOffset);
          MainActivity.writeXmlElement(writer, xmlState, TextUtils2.removePrefix("wallpaper_padding", "wallpaper_"), wallpaper.padding);
          return UnitResult.INSTANCE;
        }
        case 2: {
          var values = (LinkedHashMap) this.first;
          var writer = (BufferedWriter) this.second;
          XmlWriterState xmlState = (XmlWriterState) this.third;
          List keyOrder = KeyOrder.KEYS;
          // Entries are written in the order KeyComparator gives over KeyOrder.KEYS, not the map's
          // insertion order. Keys and values are cast to String, so a non-String entry throws
          // ClassCastException.
          for (Map.Entry entry : (List<Map.Entry>) ListUtils.sortedWith(values.entrySet(), new KeyComparator(keyOrder, (byte) 1))) {
            MainActivity.writeXmlElement(writer, xmlState, (String) entry.getKey(), (String) entry.getValue());
          }
          return UnitResult.INSTANCE;
        }
        case 3: {
          var images = (ArrayList) this.first;
          Writer writer = (BufferedWriter) this.second;
          XmlWriterState xmlState = (XmlWriterState) this.third;
          for (var entry : images) {
            String name = (String) ((Option) entry).first;
            // NO_WRAP keeps the base64 text free of line breaks, so each image element fits on
            // exactly one line ending in the newline written below.
            String data = Base64.encodeToString((byte[]) ((Option) entry).second, Base64.NO_WRAP);
            Object indent = xmlState.indent;
            // The name is cut at ':' and XML-escaped for the attribute. The base64 data needs no
            // escaping because its alphabet contains no XML special characters.
            writer.write(indent + "<image name=\"" + MainActivity.escapeXml(TextUtils2.cutAt(name, ':')) + "\">" + data + "</image>\n");
          }
          return UnitResult.INSTANCE;
        }
        case 4: {
          var imageSettings = (ImageSettings) this.first;
          var writer = (BufferedWriter) this.second;
          XmlWriterState xmlState = (XmlWriterState) this.third;
          // Unlike the wallpaper case, the element names here are fixed literals with no prefix
          // handling.
          MainActivity.writeXmlElement(writer, xmlState, "image", imageSettings.imagePath);
          MainActivity.writeXmlElement(writer, xmlState, "fit", imageSettings.fit.value);
          MainActivity.writeXmlElement(writer, xmlState, "crop", imageSettings.crop);
          MainActivity.writeXmlElement(writer, xmlState, "size", imageSettings.size);
          MainActivity.writeXmlElement(writer, xmlState, "h_align", imageSettings.hAlign.value);
          MainActivity.writeXmlElement(writer, xmlState, "v_align", imageSettings.vAlign.value);
          MainActivity.writeXmlElement(writer, xmlState, "x_offset", imageSettings.xOffset);
          MainActivity.writeXmlElement(writer, xmlState, "y_offset", imageSettings.yOffset);
          return UnitResult.INSTANCE;
        }
        default: {
          var activity = (Activity) this.first;
          var uri = (Uri) this.second;
          Callback callback = (Callback) this.third;
          String fileName = UriUtils.queryDisplayName(activity, uri, "Image");
          byte[] bytes = null;
          // The whole stream is read into memory on the calling thread, before any UI work.
          try {
            InputStream inputStream = activity.getContentResolver().openInputStream(uri);
            // If the resolver returns a null stream, this line throws, the catch below takes it
            // and bytes stays null.
            Objects.requireNonNull(inputStream);
            try {
              bytes = UrlUtils.readBytes(inputStream);
            } catch (Throwable th) {
              try {
                throw th;
              } catch (Throwable closeThrowable) {
                UrlUtils.closeFinally(inputStream, th);
                throw closeThrowable;
              }
            }
            inputStream.close();
          } catch (Exception e) {
            bytes = null;
          }
          // The bytes, null or not, go to the UI thread with kind 4, together with the activity,
          // file name and callback.
          final var update = new UiUpdate(bytes, activity, fileName, callback, (byte) 4);
          activity.runOnUiThread(update);
          return UnitResult.INSTANCE;
        }
      }
    } catch (Throwable thrown) {
      // Rethrows the throwable unchanged, so an IOException from the writers reaches the caller
      // even though compute declares no checked exceptions.
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows checked exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
