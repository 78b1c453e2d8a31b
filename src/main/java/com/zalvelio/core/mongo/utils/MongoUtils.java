package com.zalvelio.core.mongo.utils;

/**
 * Utilería para mongo template
 * 
 */
public  interface MongoUtils {
	/**
	 * Regresa la expresión regular para quitar los diacriticos de la cadena
	 */
	default String getDiacriticsForRegex(String cadena) {
		// Accented vowels and ñ are folded to plain letters first, so the class substitution below
		// applies once per letter, e.g. "Peña" -> "pena" -> "p[e,è,é,ê,ë][n,ñ][a,à,á,â,ã,ä,å]";
		// the commas also match a literal comma.
		return cadena.toLowerCase()
				.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o")
				.replace("ú", "u").replace("ü", "u").replace("ñ", "n")
				.replace("a", "[a,à,á,â,ã,ä,å]")
				.replace("b", "[b,þ]")
				.replace("c", "[c,¢,Ç]")
				.replace("e", "[e,è,é,ê,ë]")
				.replace("f", "[f,ƒ]")
				.replace("i", "[i,ì,î,í,ï]")
				.replace("n", "[n,ñ]")
				.replace("o", "[o,ð,ò,ó,ô,õ,ö,ø]")
				.replace("s", "[s,š]")
				.replace("u", "[u,µ,ù,ú,û,ü]")
				.replace("y", "[y,ý]")
				.replace("z", "[z,ž]");
	}
}
