// Stand-in for the maker's media library: the answer of MediaModel.deleteRecord, the same as ResultCallback.
package net.myvst.v2.extra.media.model;

public interface RecordResultCallback extends ResultCallback {
}
