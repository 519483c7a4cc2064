/*
 * Exposes one permission name as a compile-time string constant.
 */
package mivevo.frameapp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "digital.ringtone.world.werewolf.permission.C2D_MESSAGE";
    }
}
