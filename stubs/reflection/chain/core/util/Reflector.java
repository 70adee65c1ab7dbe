package reflection.chain.core.util;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Stand-in for the reflection-chain library (reflection.chain.core): the chained calls
 * JNIUtils makes, done with plain java.lang.reflect.
 * new Reflector().findClass(name) loads a class; new Reflector().on(cls).invoke().method(name)
 * .call(args) calls the static method of that name whose parameters take the arguments;
 * new Reflector().on(object).get().field(name) reads an instance field, declared anywhere in the
 * object's class hierarchy.
 */
public class Reflector {
    private Class<?> target;
    private Object instance;
    private String methodName;

    public Class<?> findClass(String name) {
        try {
            return Class.forName(name, true, Reflector.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Reflector on(Class<?> cls) {
        this.target = cls;
        return this;
    }

    public Reflector on(Object object) {
        this.instance = object;
        this.target = object.getClass();
        return this;
    }

    public Reflector get() {
        return this;
    }

    public Object field(String name) {
        for (Class<?> c = target; c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(instance);
            } catch (NoSuchFieldException e) {
                // declared further up
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException(new NoSuchFieldException(name));
    }

    public Reflector invoke() {
        return this;
    }

    public Reflector method(String name) {
        this.methodName = name;
        return this;
    }

    public Object call(Object... args) {
        for (Method m : target.getDeclaredMethods()) {
            if (!m.getName().equals(methodName) || !Modifier.isStatic(m.getModifiers())
                    || m.getParameterTypes().length != args.length) {
                continue;
            }
            try {
                m.setAccessible(true);
                return m.invoke(null, args);
            } catch (ReflectiveOperationException | IllegalArgumentException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException(new NoSuchMethodException(target.getName() + "." + methodName));
    }
}
