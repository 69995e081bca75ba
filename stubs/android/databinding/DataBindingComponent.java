// Stand-in for the data binding runtime's DataBindingComponent (the data binding library
// com.android.databinding:library is not served here; only baseLibrary is). The app's bindings
// take one and pass it on; it carries no adapters.
package android.databinding;

public interface DataBindingComponent {
}
