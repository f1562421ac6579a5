package androidx.databinding;

/**
 * Stand-in for androidx data binding's component type (databinding-runtime is not served on Maven Central).
 */
public interface DataBindingComponent {
}
