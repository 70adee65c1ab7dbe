package com.facebook.common.internal;

import javax.annotation.Nullable;

/**
 * Factory for helpers that build {@code Name{key=value, ...}} strings.
 */
public final class c {

  /**
   * Creates a helper for a given object, named after its simple class name.
   *
   * @param self the object to create the helper for
   * @return newly-created helper
   */
  public static b a(Object self) {
    return new b(a(self.getClass()));
  }

  private static String a(Class<?> clazz) {
    String className = clazz.getName();

    // Anonymous class suffixes such as "$1" are reduced to a bare '$'.
    String nestedName = className.replaceAll("\\$[0-9]+", "\\$");

    int nameStart = nestedName.lastIndexOf('$');
    if (nameStart == -1) nameStart = nestedName.lastIndexOf('.');
    return nestedName.substring(nameStart + 1);
  }

  /**
   * Helper class for constructing {@link String} representations of classes.
   */
  public static final class b {

    private final String a;
    private a b = new a();
    private a c = b;
    private boolean d_3 = false;

    private b(String className) {
      this.a = d.a(className);
    }

    /**
     * Adds a name and value to the formatted output in the form {@code name=value}.
     *
     * @param name the name of the parameter
     * @param value the object value of the parameter; {@code null} is acceptable
     * @return this helper instance
     */
    public b a(String name, @Nullable Object value) {
      return b(name, value);
    }

    /**
     * Adds a name and value to the formatted output in the form {@code name=value}.
     *
     * @param name the name of the parameter
     * @param value the {@code boolean} value of the parameter
     * @return this helper instance
     */
    public b a(String name, boolean value) {
      return b(name, String.valueOf(value));
    }

    /**
     * Adds a name and value to the formatted output in the form {@code name=value}.
     *
     * @param name the name of the parameter
     * @param value the {@code int} value of the parameter
     * @return this helper instance
     */
    public b a(String name, int value) {
      return b(name, String.valueOf(value));
    }

    /**
     * Writes all added pairs in the order they were added. When empty values are omitted,
     * pairs whose value is {@code null} are skipped; otherwise {@code null} is written as is.
     */
    @Override
    public String toString() {
      boolean omitEmptyValues = this.d_3;
      String nextSeparator = "";
      StringBuilder builder = new StringBuilder(32).append(a).append('{');
      for (a valueHolder = b.c; valueHolder != null; valueHolder = valueHolder.c)
      {
        Object value = valueHolder.b;
        if (!omitEmptyValues || value != null) {
          builder.append(nextSeparator);
          nextSeparator = ", ";

          if (valueHolder.a != null) {
            builder.append(valueHolder.a).append('=');
          }
          builder.append(value);
        }
      }
      return builder.append('}').toString();
    }

    private a a() {
      a next = new a();
      c.c = next;
      c = next;
      return next;
    }

    /**
     * Appends a new name/value pair to the end of the list.
     */
    private b b(String name, @Nullable Object value) {
      a valueHolder = a();
      valueHolder.b = value;
      valueHolder.a = d.a(name);
      return this;
    }

    private static final class a {
      @Nullable
      String a;
      @Nullable
      Object b;
      a c;
    }
  }

}
