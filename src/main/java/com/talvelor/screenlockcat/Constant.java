package com.talvelor.screenlockcat;

public class Constant {
    /**
     * Key of the locker on/off flag in the default shared preferences (PreferenceData).
     */
    public static final String LOCK_STATUS = "locker_status";
}
