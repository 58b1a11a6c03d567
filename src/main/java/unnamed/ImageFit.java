/*
 * How an image is scaled into its box (..._image_fit): fitted inside, filling (and cropping) the box,
 * or stretched to it.
 */
package unnamed;

public enum ImageFit {
    Fit(0),
    Fill(1),
    Stretch(2);

    public static final EntryList entries = new EntryList(values());

    /** The code stored in the preferences and in the *_values arrays. */
    public final int id;
    /** The same code, under the name the settings screen and themes use. */
    public final int value;
    /** The same code, under the name the value checks use. */
    public final int code;

    ImageFit(int id) {
        this.id = id;
        this.value = id;
        this.code = id;
    }
}
