/*
 * Stand-in for videocache's file-name generator (com.b.a.a.c; videocache is not served): the
 * name a cached address is kept under.
 */
package com.b.a.a;

public interface c {
    String a(String url);
}
