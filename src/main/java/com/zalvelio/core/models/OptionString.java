/*
 * Option subtype that fixes the value type to String, giving it a concrete class.
 */
package com.zalvelio.core.models;

// Clase personalizada para las opciones genericas con value de tipo String
public class OptionString extends Option<String> {

	private static final long serialVersionUID = -88729676182641865L;

}
