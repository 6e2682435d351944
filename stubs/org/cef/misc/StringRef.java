// Stand-in for JCEF's StringRef: a string passed by reference (only handed over here).
package org.cef.misc;

public class StringRef {
}
