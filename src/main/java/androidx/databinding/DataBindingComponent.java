package androidx.databinding;

/**
 * The component that data binding hands to each binding; this app declares no binding adapters
 * that need one.
 */
public interface DataBindingComponent {
}
