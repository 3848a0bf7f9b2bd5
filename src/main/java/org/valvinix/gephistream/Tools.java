/*
 * Utility class with one package-private static method that takes and returns nothing.
 */
package org.valvinix.gephistream;

public class Tools {

	static void Colorto255(){
		
		
		
	}
}
