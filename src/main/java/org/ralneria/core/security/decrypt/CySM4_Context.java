/*
 * Mutable holder whose mode defaults to 1, padding to true, and sk to 32 zero longs.
 */
package org.ralneria.core.security.decrypt;

public class CySM4_Context {
	public int mode;
	
	public boolean isPadding;
	
	public long[] sk;
	
	public CySM4_Context() {
		this.mode = 1;
		this.isPadding = true;
		this.sk = new long[32];
	}
}
