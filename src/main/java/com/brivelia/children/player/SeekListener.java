/*
 * Callbacks from SeekView for committed progress changes and preview positions.
 */
package com.brivelia.children.player;

public interface SeekListener {
	
	public void onSeekChanged(SeekView seek,int progress,int max,boolean fromUser);
	
	public void onSeekPreview(SeekView seek,int progress,boolean fromUser);

}
