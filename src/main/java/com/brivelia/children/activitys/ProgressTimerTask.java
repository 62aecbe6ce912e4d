/*
 * Each time the timer fires, sends message 104 to the player's handler, which then saves the play
 * record if a video view exists.
 */
package com.brivelia.children.activitys;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    final ChildrenPlayer player;

    ProgressTimerTask(ChildrenPlayer childrenPlayer) {
        this.player = childrenPlayer;
    }

    @Override
    public void run() {
        this.player.handler.sendEmptyMessage(104);
    }
}
