/*
 * Provides a Java class whose main, equals, toString, hashCode and clone each look up a function
 * in the shadow.cljs.cli namespace and call it when bound. Otherwise the four Object methods fall
 * back to Object's behavior and main throws. The static initializer loads that namespace first, so
 * the functions are in place before any method asks for them.
 */
package shadow.cljs;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Util;
import clojure.lang.Var;

public class cli {

    private static final Var mainVar = Var.internPrivate
            ("shadow.cljs.cli", "-main");

    private static final Var equalsVar = Var.internPrivate
            ("shadow.cljs.cli", "-equals");

    private static final Var toStringVar = Var.internPrivate
            ("shadow.cljs.cli", "-toString");

    private static final Var hashCodeVar = Var.internPrivate
            ("shadow.cljs.cli", "-hashCode");

    private static final Var cloneVar = Var.internPrivate
            ("shadow.cljs.cli", "-clone");

    static {
        try {
            // Loading the namespace is what binds the functions looked up below. Any failure,
            // checked or not, is rethrown unchecked, so class initialization fails.
            Util.loadWithClass("/shadow/cljs/cli", shadow.cljs.cli.class);
        } catch (Throwable e) {
            throw cli.<RuntimeException>rethrow(e);
        }
    }

    public boolean equals(Object myArgs) {
        Object fn = equalsVar.isBound() ? equalsVar.get() : null;
        // The function must return a Boolean, or the cast throws ClassCastException.
        return (fn != null) ?
                (((Boolean) ((IFn) fn).invoke(this, myArgs)).booleanValue())
                : super.equals(myArgs);
    }

    public String toString() {
        Object fn = toStringVar.isBound() ? toStringVar.get() : null;
        return (fn != null) ?
                (((String) ((IFn) fn).invoke(this)))
                : super.toString();
    }

    public int hashCode() {
        Object fn = hashCodeVar.isBound() ? hashCodeVar.get() : null;
        // Any Number is accepted. A long result keeps only its low 32 bits through intValue.
        return (fn != null) ?
                (((Number) ((IFn) fn).invoke(this)).intValue())
                : super.hashCode();
    }

    public Object clone() throws CloneNotSupportedException {
        Object fn = cloneVar.isBound() ? cloneVar.get() : null;
        return (fn != null) ?
                ((IFn) fn).invoke(this)
                : super.clone();
    }

    public static void main(String[] args) {
        Object fn = mainVar.isBound() ? mainVar.get() : null;
        // An empty args array gives a null seq, so the function is applied with no arguments.
        if(fn != null)
            ((IFn) fn).applyTo(RT.seq(args));
        else throw new UnsupportedOperationException(
                "shadow.cljs.cli/-main not defined");
    }

    // Throws any Throwable without the compiler requiring it to be declared.
    private static <T extends Throwable> RuntimeException rethrow(Throwable t)
            throws T {

        // The cast is unchecked, so t is thrown unchanged. The declared return type only lets
        // callers write throw rethrow(e).
        throw (T) t;
    }
}
