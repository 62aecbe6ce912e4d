// Stand-in for the maker's media library: the panels over the player, under the names the songs player uses.
package net.myvst.v2.extra.media.control;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

import net.myvst.v2.extra.media.controller.ControllerManager;

public class ControlManager extends ControllerManager {

	public ControlManager(Activity activity) {
		super(activity);
	}

	public void addControl(String name, View view, Animation showAnimation, Animation hideAnimation) {
		addController(name, view, showAnimation, hideAnimation);
	}

	public void showControl(String name) {
		showController(name);
	}
}
