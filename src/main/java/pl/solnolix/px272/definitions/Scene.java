package pl.solnolix.px272.definitions;

import com.google.gson.annotations.Expose;

/**
 * A scene of the driver: a stored set of DMX values, started and stopped as a whole.
 */
public class Scene extends Element {
    public static final String CLASS_NAME = "Scene";

    @Expose
    private int master = 255;
    @Expose
    private boolean masterEditable;
    @Expose
    private boolean sceneEditable;

    public Scene() {
    }

    @Override
    public String getElementClass() {
        return CLASS_NAME;
    }

    public int getMaster() {
        return master;
    }

    public boolean isMasterEditable() {
        return masterEditable;
    }

    public boolean isSceneEditable() {
        return sceneEditable;
    }

    public void setMaster(int master) {
        this.master = master;
    }
}
