/*
 * Empty holder that declares no attribute resource constants at all.
 */
package com.example.strongadvertlib;

public final class R$attr {
}
