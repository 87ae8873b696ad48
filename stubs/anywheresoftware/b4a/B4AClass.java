// Replaces the runtime library's B4AClass: the base of every class module.
package anywheresoftware.b4a;

public interface B4AClass {
    BA getBA();

    abstract class ImplB4AClass implements B4AClass {
        public BA ba;

        public BA getBA() {
            return ba;
        }

        public BA getActivityBA() {
            return ba == null ? null : ba.activityBA;
        }
    }
}
