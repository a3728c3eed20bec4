/*
 * Holds permission name strings as constants, grouped in a nested permission class, for code that
 * checks or declares them.
 */
package com.sellevex.routeapp.location.getdirections.gpsroutefinder;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.sellevex.routeapp.location.getdirections.gpsroutefinder.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.sellevex.routeapp.permission.MAPS_RECEIVE";
    }
}
