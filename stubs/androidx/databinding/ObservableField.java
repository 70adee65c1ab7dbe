package androidx.databinding;

/** Stand-in for data binding's ObservableField (runtime not served). */
public class ObservableField<T> extends BaseObservable {
    private T value;

    /**
     * Unlike the library class, this stub has no constructor taking dependent observables.
     */
    public ObservableField() {
    }

    public ObservableField(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
