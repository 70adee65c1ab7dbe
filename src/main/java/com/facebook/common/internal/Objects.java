package com.facebook.common.internal;

import javax.annotation.Nullable;

/**
 * Factory for helpers that build {@code Name{key=value, ...}} strings.
 */
public final class Objects {

  /**
   * Creates a helper for a given object, named after its simple class name.
   *
   * @param self the object to create the helper for
   * @return newly-created helper
   */
  public static ToStringHelper toStringHelper(Object self) {
    return new ToStringHelper(simpleName(self.getClass()));
  }

  private static String simpleName(Class<?> clazz) {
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
  public static final class ToStringHelper {

    private final String className;
    private ValueHolder holderHead = new ValueHolder();
    private ValueHolder holderTail = holderHead;
    private boolean omitNullValues = false;

    private ToStringHelper(String className) {
      this.className = Preconditions.checkNotNull(className);
    }

    /**
     * Adds a name and value to the formatted output in the form {@code name=value}.
     *
     * @param name the name of the parameter
     * @param value the object value of the parameter; {@code null} is acceptable
     * @return this helper instance
     */
    public ToStringHelper add(String name, @Nullable Object value) {
      return addHolder(name, value);
    }

    /**
     * Adds a name and value to the formatted output in the form {@code name=value}.
     *
     * @param name the name of the parameter
     * @param value the {@code boolean} value of the parameter
     * @return this helper instance
     */
    public ToStringHelper add(String name, boolean value) {
      return addHolder(name, String.valueOf(value));
    }

    /**
     * Adds a name and value to the formatted output in the form {@code name=value}.
     *
     * @param name the name of the parameter
     * @param value the {@code int} value of the parameter
     * @return this helper instance
     */
    public ToStringHelper add(String name, int value) {
      return addHolder(name, String.valueOf(value));
    }

    /**
     * Writes all added pairs in the order they were added. When empty values are omitted,
     * pairs whose value is {@code null} are skipped; otherwise {@code null} is written as is.
     */
    @Override
    public String toString() {
      boolean omitEmptyValues = this.omitNullValues;
      String nextSeparator = "";
      StringBuilder builder = new StringBuilder(32).append(className).append('{');
      for (ValueHolder valueHolder = holderHead.next; valueHolder != null; valueHolder = valueHolder.next)
      {
        Object value = valueHolder.value;
        if (!omitEmptyValues || value != null) {
          builder.append(nextSeparator);
          nextSeparator = ", ";

          if (valueHolder.name != null) {
            builder.append(valueHolder.name).append('=');
          }
          builder.append(value);
        }
      }
      return builder.append('}').toString();
    }

    private ValueHolder addHolder() {
      ValueHolder next = new ValueHolder();
      holderTail.next = next;
      holderTail = next;
      return next;
    }

    /**
     * Appends a new name/value pair to the end of the list.
     */
    private ToStringHelper addHolder(String name, @Nullable Object value) {
      ValueHolder valueHolder = addHolder();
      valueHolder.value = value;
      valueHolder.name = Preconditions.checkNotNull(name);
      return this;
    }

    private static final class ValueHolder {
      @Nullable
      String name;
      @Nullable
      Object value;
      ValueHolder next;
    }
  }

}
