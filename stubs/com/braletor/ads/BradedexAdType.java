// Stand-in for the braletor ads SDK: the ad kinds it serves.
package com.braletor.ads;

public enum BradedexAdType {
    BANNER, INTER, REWARD
}
