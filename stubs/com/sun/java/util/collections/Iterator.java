/* Stand-in for the JDK 1.1 collections package: hands on to java.util. */
package com.sun.java.util.collections;

public interface Iterator extends java.util.Iterator
{
}
