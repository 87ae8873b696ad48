/*
 * Declares an empty public class with no fields or methods.
 */
package org.valdevia.salesterminal.bluetooth.app;

public class starter {
}
