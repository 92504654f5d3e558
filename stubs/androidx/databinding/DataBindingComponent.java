// Stand-in for the data-binding runtime (androidx.databinding, not served): the component that
// generated bindings receive; the project's bindings use no adapters of their own.
package androidx.databinding;

public interface DataBindingComponent {
}
