/*
 * One named character reference: the name between & and ; and the text it stands for.
 */
package unnamed;

public final class HtmlEntity {
    public final String name;
    public final String value;

    public HtmlEntity(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
