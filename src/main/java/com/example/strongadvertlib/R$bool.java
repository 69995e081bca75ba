/*
 * Empty holder that declares no boolean resource constants at all.
 */
package com.example.strongadvertlib;

public final class R$bool {
}
