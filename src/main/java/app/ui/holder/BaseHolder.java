/*
 * Empty common supertype of ActivityHolder and FragmentHolder.
 */
package app.ui.holder;

public class BaseHolder {
}
