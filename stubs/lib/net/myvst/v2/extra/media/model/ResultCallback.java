// Stand-in for the maker's media library: the answer of a MediaModel delete request.
package net.myvst.v2.extra.media.model;

public interface ResultCallback {
	void onResult(boolean state);
}
