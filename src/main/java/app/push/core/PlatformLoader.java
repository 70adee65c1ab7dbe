/*
 * Builds a push platform object by reflection, from a class name, through its no-argument
 * constructor. Lookup and construction errors are rethrown as RuntimeException carrying the name;
 * a class that is not a PushApi fails with ClassCastException at the erased cast.
 */
package app.push.core;

public class PlatformLoader {
    public <T extends PushApi> T instantiate(String className) {
        Class<?> clazz;
        try {
            clazz = Class.forName(className);
            return (T) clazz.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("Cannot create an instance of " + className, e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot create an instance of " + className, e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Cannot create an instance of " + className, e);
        }
    }
}
