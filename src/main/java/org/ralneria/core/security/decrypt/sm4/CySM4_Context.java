/*
 * Holds SM4 cipher state: a mode flag, 32 round subkeys and a padding switch, defaulting to mode 1
 * with padding on.
 */
package org.ralneria.core.security.decrypt.sm4;

public class CySM4_Context {
    public int mode;
    public long[] sk;
    public boolean isPadding;

    public CySM4_Context() {
        this.mode = 1;
        this.isPadding = true;
        this.sk = new long[32];
    }
}
