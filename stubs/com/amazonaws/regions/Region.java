/* Stand-in for the AWS SDK (it only talks to AWS): does the work locally. See README. */
package com.amazonaws.regions;

public final class Region {
    private Region() {
    }

    public static Region getRegion(Regions region) {
        return new Region();
    }
}
