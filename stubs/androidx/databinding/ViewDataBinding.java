package androidx.databinding;

/**
 * Stand-in for androidx data binding's generated-binding base class (databinding-runtime is not served on Maven
 * Central); the app has no binding layouts, so no subclass exists.
 */
public abstract class ViewDataBinding {
}
