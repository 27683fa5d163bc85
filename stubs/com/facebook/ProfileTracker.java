// Stand-in for the Facebook SDK (see README): no Facebook app, screen or server is reached.
package com.facebook;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Starts tracking when it is made: every later profile change reaches it. */
public abstract class ProfileTracker {
    static final List<ProfileTracker> trackers = new CopyOnWriteArrayList<>();

    public ProfileTracker() {
        trackers.add(this);
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);
}
