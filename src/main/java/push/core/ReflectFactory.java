/*
 * Instantiates a platform implementation by class name through its no-argument constructor,
 * turning reflection failures into an unchecked exception that names the class.
 */
package push.core;

public class ReflectFactory {

    @SuppressWarnings("unchecked")
    public <T extends PushService> T createInstance(String className) {
        try {
            // Exceptions thrown by the constructor itself are not among the caught types and
            // propagate as they are.
            return (T) Class.forName(className).newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("Cannot create an instance of " + className, e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot create an instance of " + className, e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Cannot create an instance of " + className, e);
        }
    }
}
