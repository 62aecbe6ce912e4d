/*
 * Reacts to seek bar changes: shows a direction icon, marks seeking when the bar hits max, and
 * otherwise resumes play and seeks to the new progress.
 */
package com.brivelia.children.player;

import net.myvst.v2.extra.util.CommonUtils;

class PlayerSeekListener implements SeekListener {

	final PlayerOverlayView owner;
	
	PlayerSeekListener(PlayerOverlayView owner) {
		this.owner = owner;
	}

	@Override
	public void onSeekChanged(SeekView seek, int progress, int max,
			boolean fromUser) {
		if(owner.control!=null){
			owner.showSeekIcon(fromUser?(progress-1000):(progress+1000), progress);
		}
		if(progress==max){
			owner.seeking=true;
		}else{
			if(owner.control!=null){
				owner.play();
				// Keeps the target inside the media. For example, with duration 60000 and progress
				// 60000, the seek goes to 50000.
				if(progress>=owner.control.getDuration()){
					progress=(int) (owner.control.getDuration()-1000*10);
				}
				owner.control.seekTo(progress);
			}
			owner.seeking=false;
		}
	}

	@Override
	public void onSeekPreview(SeekView seek, int progress, boolean fromUser) {
		owner.progressThumb.setThumbText(CommonUtils.formatTime(progress));
	}
}
