// Stand-in for the unserved Android data-binding runtime: the component type the binding
// compiler would generate to hold instance binding adapters. The app has none, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
