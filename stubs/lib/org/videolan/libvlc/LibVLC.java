// Plain stand-in for the soft decoder's updater: there is never a newer decoder to install.
package org.videolan.libvlc;

public class LibVLC {

	public static boolean haveNewSoftDecoderVersion(String packageName) {
		return false;
	}

	public static void updateSoftDecoder(String path) {
	}
}
