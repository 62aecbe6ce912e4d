// Stand-in for the maker's loader library: the callback of Loader.load.
package com.brivelia.loader;

public interface LoadingListener {
	void onLoadingSuccess();
}
