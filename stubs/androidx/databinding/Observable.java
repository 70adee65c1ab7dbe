package androidx.databinding;

/**
 * Stand-in for the data-binding runtime (androidx.databinding, not served), part of the small
 * runtime the generated binding classes of the ktv module call: an object whose properties tell
 * listeners when they change.
 */
public interface Observable {
    void addOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    abstract class OnPropertyChangedCallback {
        public abstract void onPropertyChanged(Observable sender, int propertyId);
    }
}
