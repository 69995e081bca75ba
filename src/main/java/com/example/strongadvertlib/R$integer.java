package com.example.strongadvertlib;

/**
 * No constants are declared here, so any R$integer field reference fails to compile.
 */
public final class R$integer {
}
