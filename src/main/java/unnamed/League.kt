/*
 * Holds a league's name and a badge value that may be null.
 */
package unnamed

class League(val name: String, val badge: String?)
