/*
 * Looks up Throwable's public addSuppressed(Throwable) method once, by reflection, when the class
 * loads. The result is kept in addSuppressedMethod, which stays null if no such method exists.
 */
package unnamed;

import java.lang.reflect.Method;

public abstract class ThrowableSupport {
  public final static Method addSuppressedMethod;

  static{
      final Method[] methods = Throwable.class.getMethods();
      final var length = methods.length;
      Method found = null;
      for (var index = 0; index < length; ++index) {
          final var method = methods[index];
          if (Equality.areEqual(method.getName(), "addSuppressed")) {
              final var parameterTypes = method.getParameterTypes();
              Object parameterType = null;
              // Only a method with exactly one parameter of type Throwable qualifies. Other
              // overloads leave parameterType null or different and are skipped.
              if (parameterTypes.length == 1) {
                  parameterType = parameterTypes[0];
              }
              if (Equality.areEqual(parameterType, Throwable.class)) {
                  found = method;
                  // Stops at the first match, in the order that getMethods returns.
                  break;
              }
          }
      }
      addSuppressedMethod = found;
      // Looks up getSuppressed; the result is not used.
      var i = 0;
      for (; i < methods.length && !Equality.areEqual(methods[i].getName(), "getSuppressed"); i++) {}
  }
}
