// Replaces the outside module httputils2service, which the app's modules only name as a type.
package org.valdevia.salesterminal.bluetooth.app;

public class httputils2service {
}
