/*
 * Pairs a document with its source. toString prints the document and then a fixed suffix, and a
 * null document prints as "null".
 */
package unnamed;

public final class DocumentEntry {
  public Document document;
  public Source source;

  @Override
  public final String toString() {
    return String.valueOf(this.document).concat(" {...} (src=Document)");
  }
}
