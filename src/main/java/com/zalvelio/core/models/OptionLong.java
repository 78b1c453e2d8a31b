/*
 * Option subtype that fixes the value type to Long, giving it a concrete class.
 */
package com.zalvelio.core.models;

// Clase personalizada para las opciones genericas con value de tipo Long
public class OptionLong extends Option<Long> {
	
	private static final long serialVersionUID = 2172373241157684243L;

}
