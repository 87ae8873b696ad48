// Replaces the outside module b4xcollections, which the app's modules only name as a type.
package org.valdevia.salesterminal.bluetooth.app;

public class b4xcollections {
}
