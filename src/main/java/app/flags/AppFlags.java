/*
 * Holds one process-wide mutable boolean switch, false until code assigns it.
 */
package app.flags;

public class AppFlags {

	public static boolean enabled = false;
	
}
