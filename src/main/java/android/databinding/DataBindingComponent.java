package android.databinding;

/**
 * The app's binding component, which the data binding compiler generates for each app. It would
 * carry one getter per class whose binding adapters are instance methods. Every @BindingAdapter of
 * this app is static, so the interface declares nothing; bindings receive it only to pass it on.
 */
public interface DataBindingComponent {
}
