package android.databinding;

/**
 * The component interface that the data binding compiler writes into each app for the old
 * android.databinding runtime. The app's layouts use no binding adapters, so it has no getters.
 */
public interface DataBindingComponent {
}
