/*
 * Renders a message as indented text by reflection over its own declared methods, in the style of
 * protobuf text format. printMessage finds the public no-argument get and has methods plus all set
 * names, decides which fields are present, and passes each one to printField. printField writes
 * one name/value line per element, recursing into nested messages and map entries with two more
 * spaces of indent. Unknown fields come last, printed under their field numbers. appendSpaces
 * supplies the indentation from a shared 80-space array.
 */
package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class TextPrinter {
    public static void printField(StringBuilder buffer, int indent, String name, Object field) {
        // Lists and maps are flattened into repeated fields with the same name. A list of three
        // prints three lines, and an empty list prints nothing.
        if (field instanceof List) {
            for (Object entry : (List) field) {
                printField(buffer, indent, name, entry);
            }
            return;
        }
        if (field instanceof Map) {
            for (Map.Entry<?, ?> entry2 : ((Map<?, ?>) field).entrySet()) {
                printField(buffer, indent, name, entry2);
            }
            return;
        }
        // Every printed field starts on a new line at the given indent, so the output begins with
        // a newline.
        buffer.append('\n');
        appendSpaces(indent, buffer);
        if (!name.isEmpty()) {
            // camelCase to snake_case
            StringBuilder camelCaseName = new StringBuilder();
            // "fooBar" becomes "foo_bar" and "URL" becomes "u_r_l". Digits are left alone, so
            // unknown-field numbers pass through unchanged.
            camelCaseName.append(Character.toLowerCase(name.charAt(0)));
            for (int i = 1; i < name.length(); i++) {
                char c = name.charAt(i);
                if (Character.isUpperCase(c)) {
                    camelCaseName.append("_");
                }
                camelCaseName.append(Character.toLowerCase(c));
            }
            name = camelCaseName.toString();
        }
        buffer.append(name);
        if (field instanceof String) {
            buffer.append(": \"");
            String str = (String) field;
            ByteSequence byteString = ByteSequence.EMPTY;
            // Strings are encoded to bytes in ProtoInternal.CHARSET and escaped by the same
            // routine as ByteSequence values, so both print as quoted, escaped text.
            buffer.append(BuildFlags.escapeBytes(new ByteSequence(str.getBytes(ProtoInternal.CHARSET))));
            buffer.append('\"');
            return;
        }
        if (field instanceof ByteSequence) {
            buffer.append(": \"");
            buffer.append(BuildFlags.escapeBytes((ByteSequence) field));
            buffer.append('\"');
            return;
        }
        if (field instanceof LiteMessage) {
            buffer.append(" {");
            // Nested messages print inside braces with their fields two spaces deeper. The closing
            // brace returns to the outer indent.
            printMessage((LiteMessage) field, buffer, indent + 2);
            buffer.append("\n");
            appendSpaces(indent, buffer);
            buffer.append("}");
            return;
        }
        if (field instanceof Map.Entry) {
            buffer.append(" {");
            Map.Entry<?, ?> entry3 = (Map.Entry) field;
            printField(buffer, indent + 2, "key", entry3.getKey());
            printField(buffer, indent + 2, "value", entry3.getValue());
            buffer.append("\n");
            appendSpaces(indent, buffer);
            buffer.append("}");
            return;
        }
        // Anything else, such as a number, boolean or enum, is appended as its string form after a
        // colon.
        buffer.append(": ");
        buffer.append(field);
    }

    public static void printMessage(LiteMessage message, StringBuilder buffer, int indent) {
        HashSet<String> setters = new HashSet<>();
        HashMap<String, Method> hasMethods = new HashMap<>();
        // TreeMap keeps the getters sorted by name, so fields print in alphabetical order of their
        // getter names, not in declaration order.
        TreeMap<String, Method> getters = new TreeMap<>();
        for (Method method : message.getClass().getDeclaredMethods()) {
            // Static methods and names shorter than 3 characters are skipped. Set names are kept
            // whatever their visibility or parameters. Has and get methods must be public with no
            // parameters.
            if (!Modifier.isStatic(method.getModifiers()) && method.getName().length() >= 3) {
                if (method.getName().startsWith("set")) {
                    setters.add(method.getName());
                } else if (!Modifier.isPublic(method.getModifiers()) || method.getParameterTypes().length != 0) {
                } else {
                    if (method.getName().startsWith("has")) {
                        hasMethods.put(method.getName(), method);
                    } else if (method.getName().startsWith("get")) {
                        getters.put(method.getName(), method);
                    }
                }
            }
        }
        for (Map.Entry<String, Method> entry : getters.entrySet()) {
            String baseName = entry.getKey().substring(3);
            // Repeated field: getFooList returning List prints as foo. OrBuilderList views and a
            // bare getList are excluded.
            if (baseName.endsWith("List") && !baseName.endsWith("OrBuilderList") && !baseName.equals("List")) {
                Method method = entry.getValue();
                if (method != null && method.getReturnType().equals(List.class)) {
                    printField(buffer, indent, baseName.substring(0, baseName.length() - 4), LiteMessage.invokeOrThrow(method, message));
                    continue;
                }
            }
            // Map field: getFooMap prints as foo, but only when it is public, returns Map and is
            // not marked @Deprecated.
            if (baseName.endsWith("Map") && !baseName.equals("Map")) {
                Method method = entry.getValue();
                if (method != null && method.getReturnType().equals(Map.class) && !method.isAnnotationPresent(Deprecated.class) && Modifier.isPublic(method.getModifiers())) {
                    printField(buffer, indent, baseName.substring(0, baseName.length() - 3), LiteMessage.invokeOrThrow(method, message));
                    continue;
                }
            }
            // Other getters need a matching setter. A getXBytes is skipped when getX also exists,
            // so the bytes form of a string field is not printed twice.
            if (setters.contains("set" + baseName) && (!baseName.endsWith("Bytes") || !getters.containsKey("get" + baseName.substring(0, baseName.length() - 5)))) {
                Method getter = entry.getValue();
                Method hasMethod = (Method) hasMethods.get("has" + baseName);
                if (getter != null) {
                    Object field = LiteMessage.invokeOrThrow(getter, message);
                    boolean hasValue;
                    if (hasMethod == null) {
                        // Without a has-method, a field is printed only when it differs from its default value.
                        boolean isDefault = false;
                        if (field instanceof Boolean) {
                            isDefault = !((Boolean) field).booleanValue();
                        } else if (field instanceof Integer) {
                            isDefault = ((Integer) field).intValue() == 0;
                        } else if (field instanceof Float) {
                            // Raw bits make only +0.0 count as the default, so -0.0 is printed.
                            // The same holds for the Double check below.
                            isDefault = Float.floatToRawIntBits(((Float) field).floatValue()) == 0;
                        } else if (field instanceof Double) {
                            isDefault = Double.doubleToRawLongBits(((Double) field).doubleValue()) == 0;
                        } else if (field instanceof String) {
                            isDefault = field.equals("");
                        } else if (field instanceof ByteSequence) {
                            isDefault = field.equals(ByteSequence.EMPTY);
                        } else if (field instanceof AbstractLiteMessage) {
                            // A nested message counts as default when it is the same object that
                            // dynamicMethod(6) returns.
                            isDefault = field == ((LiteMessage) ((LiteMessage) (AbstractLiteMessage) field).dynamicMethod(6));
                        } else if (field instanceof Enum) {
                            isDefault = ((Enum) field).ordinal() == 0;
                        }
                        // Types not listed above, such as Long, never count as default and are
                        // always printed.
                        hasValue = !isDefault;
                    } else {
                        hasValue = ((Boolean) LiteMessage.invokeOrThrow(hasMethod, message)).booleanValue();
                    }
                    if (hasValue) {
                        printField(buffer, indent, baseName, field);
                    }
                }
            }
        }
        UnknownFields unknownFieldSet = message.unknownFields;
        if (unknownFieldSet != null) {
            for (int i = 0; i < unknownFieldSet.count; i++) {
               // The low 3 bits of a tag hold the wire type, so the shift leaves the field number.
               // For example, tag 82 prints as field 10.
               printField(buffer, indent, String.valueOf(unknownFieldSet.tags[i] >>> 3), unknownFieldSet.values[i]);
            }
        }
    }

    /**
     * Filled with 80 spaces by the static initializer and used as the source for appendSpaces.
     */
    public static final char[] SPACES;

    /**
     * Appends in chunks of at most 80 from SPACES. An indent of 170 takes 80, 80 and 10; zero or a
     * negative indent appends nothing.
     */
    public static void appendSpaces(int indent, StringBuilder buf) {
        while (indent > 0) {
            int count = indent <= 80 ? indent : 80;
            buf.append(SPACES, 0, count);
            indent -= count;
        }
    }

    static {
        char[] cArr = new char[80];
        SPACES = cArr;
        Arrays.fill(cArr, ' ');
    }
}
