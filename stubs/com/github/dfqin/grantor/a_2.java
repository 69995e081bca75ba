/*
 * Stand-in for grantor's PermissionListener (obfuscated as com.github.dfqin.grantor.a_2), a
 * library no registry serves in this form: the answer to PermissionsUtil's request.
 */
package com.github.dfqin.grantor;

public interface a_2 {
    /** All permissions granted. */
    void a();

    /** Some permission denied. */
    void b();

    /** Some permission denied with "don't ask again". */
    void c();
}
