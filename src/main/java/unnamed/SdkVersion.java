/*
 * Reads Build.VERSION.SDK_INT once, by reflection, when the class loads. A missing class or field
 * is caught instead of thrown. ANDROID_SDK_LEVEL is null when the lookup fails, when the value is
 * not an Integer, or when it is zero or less.
 */
package unnamed;

public abstract class SdkVersion {
    public static final Integer ANDROID_SDK_LEVEL;

    static {
        Integer sdkInt;
        try {
            Object value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            if (value instanceof Integer) {
                sdkInt = (Integer) value;
            } else {
                sdkInt = null;
            }
        } catch (Throwable e) {
            sdkInt = null;
        }
        ANDROID_SDK_LEVEL = sdkInt != null && sdkInt.intValue() > 0 ? sdkInt : null;
    }
}
