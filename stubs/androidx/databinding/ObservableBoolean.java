package androidx.databinding;

/** Stand-in for data binding's ObservableBoolean (runtime not served). */
public class ObservableBoolean extends BaseObservable {
    private boolean value;

    /**
     * Unlike the library class, this stub has no constructor taking dependent observables.
     */
    public ObservableBoolean() {
    }

    public ObservableBoolean(boolean value) {
        this.value = value;
    }

    public boolean get() {
        return value;
    }

    public void set(boolean value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
