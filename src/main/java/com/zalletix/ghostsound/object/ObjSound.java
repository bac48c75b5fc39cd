/*
 * Holds one sound item's image asset path, which the adapter opens for each row.
 */
package com.zalletix.ghostsound.object;

public class ObjSound {
	private String PathImag = "";

	public ObjSound(String pathImag) {
		this.PathImag = pathImag;
	}

	public String getPathImag() {
		return PathImag;
	}

	public void setPathImag(String pathImag) {
		PathImag = pathImag;
	}

}
