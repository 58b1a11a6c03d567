/*
 * Annotation giving a field's numeric tag and its integer encoding, DEFAULT unless set.
 */
package unnamed;

public @interface ProtoField {
   int tag();

   IntEncoding intEncoding() default IntEncoding.DEFAULT;
}
