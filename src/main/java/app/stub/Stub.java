/*
 * Empty class with no members or behaviour.
 */
package app.stub;

public class Stub {
}
