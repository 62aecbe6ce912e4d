/*
 * Posted by SiteUrlLoader once a site's URL list is stored, so that playVideo runs on the player's
 * handler.
 */
package com.brivelia.children.activitys;

class SiteUrlLoadedTask implements Runnable {
    final SiteUrlLoader loader;

    SiteUrlLoadedTask(SiteUrlLoader siteUrlLoader) {
        this.loader = siteUrlLoader;
    }

    @Override
    public void run() {
        this.loader.player.playVideo();
    }
}
