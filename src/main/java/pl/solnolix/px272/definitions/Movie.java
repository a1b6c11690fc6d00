/*
 * Holds a movie element's master level and speed, which start at 255 and 128, plus two flags
 * saying whether each may be edited. The element class name it reports is always the constant
 * "Movie".
 */
package pl.solnolix.px272.definitions;

import com.google.gson.annotations.Expose;

/**
 * A movie of the driver: recorded frames played with a master level and a speed.
 */
public class Movie extends Element {
    public static final String CLASS_NAME = "Movie";

    @Expose
    private int master = 255;
    @Expose
    private int speed = 128;
    /**
     * This class gives the two flags no setter, so they stay false unless filled in by
     * deserialization.
     */
    @Expose
    private boolean masterEditable;
    @Expose
    private boolean speedEditable;

    public Movie() {
    }

    @Override
    public String getElementClass() {
        return CLASS_NAME;
    }

    public int getMaster() {
        return master;
    }

    public int getSpeed() {
        return speed;
    }

    public boolean isMasterEditable() {
        return masterEditable;
    }

    public boolean isSpeedEditable() {
        return speedEditable;
    }

    /**
     * No range check here: any int is stored and returned by getMaster as is; setSpeed behaves the
     * same.
     */
    public void setMaster(int master) {
        this.master = master;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
