package androidx.databinding;

/** Stand-in for data binding's DataBindingComponent (runtime not served): no binding adapters of its own. */
public interface DataBindingComponent {
}
