// Replaces the outside module xuiviewsutils, which the app's modules only name as a type.
package org.valdevia.salesterminal.bluetooth.app;

public class xuiviewsutils {
}
