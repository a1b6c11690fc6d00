/*
 * Groups one zone's elements in an Elements container and answers lookups by element index. Each
 * per-type lookup, such as getSceneAtIndex, builds a TreeMap from the matching Elements list on
 * its first call and reuses it afterwards. getAllElements builds one flat list in the same way.
 * None of these caches is rebuilt, so changes made to the Elements lists after the first lookup do
 * not reach them. Devices are not cached: getDevices and setDevices go straight to Elements.
 */
package pl.solnolix.px272.definitions;

import java.util.ArrayList;
import java.util.TreeMap;

import pl.solnolix.px272.definitions.devices.Device;
import pl.solnolix.px272.definitions.devices.Elements;

import com.google.gson.annotations.Expose;

public class Zone {
    /**
     * Sentinel -1 for a zone that has no position.
     */
    public static final int POSITION_NONE = -1;

    /**
     * Stays null until getAllElements builds it, unless the constructor or setAllElements supplies
     * a list.
     */
    private       ArrayList<Element> allElements                                = null;
    @Expose
    private       boolean            masterable                                 = true;
    private       int                master                                     = 255;
    @Expose
    private       int                index;
    private       boolean            hasEditableScene;
    private       String             label;
    @Expose
    private       Elements           elements;
    /**
     * Index-to-element caches; each one stays null until its private getter first runs.
     */
    private       TreeMap<Integer, Scene>       sceneTreeMap;
    private       TreeMap<Integer, Program>     programTreeMap;
    private       TreeMap<Integer, Event>       eventTreeMap;
    private       TreeMap<Integer, EventSlider> eventSliderTreeMap;
    private TreeMap<Integer, TimeEvent> timeEventTreeMap;
    private TreeMap<Integer, Indicator> indicatorTreeMap;
    private TreeMap<Integer, Movie> movieTreeMap;
    private int position;

    /**
     * Leaves elements null, so every lookup and setDevices throws NullPointerException until that
     * field is assigned.
     */
    public Zone() {}

    public Zone(final int index, final int position, final ArrayList<Element> allElements, final ArrayList<Device> devices) {
        // Elements must exist before setDevices below, which writes into it.
        this.elements = new Elements();
        this.index = index;
        this.position = position;
        this.allElements = allElements;

        setDevices(devices);
    }

    /**
     * Built once; if two sliders share an index, the later one in the list replaces the earlier
     * one.
     */
    private TreeMap<Integer, EventSlider> getEventSliderTreeMap() {
        if (this.eventSliderTreeMap == null) {
            this.eventSliderTreeMap = new TreeMap<>();
            for (EventSlider event : elements.getEventSliders()) {
                eventSliderTreeMap.put(event.getIndex(), event);
            }
        }
        return this.eventSliderTreeMap;
    }

    private TreeMap<Integer, Event> getEventTreeMap() {
        if (this.eventTreeMap == null) {
            this.eventTreeMap = new TreeMap<>();
            for (Event event : elements.getEvents()) {
                eventTreeMap.put(event.getIndex(), event);
            }
        }
        return this.eventTreeMap;
    }

    private TreeMap<Integer, Indicator> getIndicatorTreeMap() {
        if (this.indicatorTreeMap == null) {
            this.indicatorTreeMap = new TreeMap<>();
            for (Indicator indicator : elements.getIndicators()) {
                indicatorTreeMap.put(indicator.getIndex(), indicator);
            }
        }
        return this.indicatorTreeMap;
    }

    private TreeMap<Integer, Movie> getMovieTreeMap() {
        if (this.movieTreeMap == null) {
            this.movieTreeMap = new TreeMap<>();
            // Movies and time events may be absent, which gives an empty map; the other lists are
            // iterated without a null check.
            if (elements.getMovies() != null) {
                for (Movie movie : elements.getMovies()) {
                    movieTreeMap.put(movie.getIndex(), movie);
                }
            }
        }
        return this.movieTreeMap;
    }

    private TreeMap<Integer, Program> getProgramTreeMap() {
        if (this.programTreeMap == null) {
            this.programTreeMap = new TreeMap<>();
            for (Program program : elements.getPrograms()) {
                programTreeMap.put(program.getIndex(), program);
            }
        }
        return this.programTreeMap;
    }

    private TreeMap<Integer, Scene>getSceneTreeMap() {
        if (this.sceneTreeMap == null) {
            this.sceneTreeMap = new TreeMap<>();
            for (Scene scene : elements.getScenes()) {
                sceneTreeMap.put(scene.getIndex(), scene);
            }
        }
        return this.sceneTreeMap;
    }

    private TreeMap<Integer, TimeEvent> getTimeEventTreeMap() {
        if (this.timeEventTreeMap == null) {
            this.timeEventTreeMap = new TreeMap<>();
            if (elements.getTimeEvents() != null) {
                for (final TimeEvent timeEvent : elements.getTimeEvents()) {
                    timeEventTreeMap.put(timeEvent.getIndex(), timeEvent);
                }
            }
        }
        return this.timeEventTreeMap;
    }

    /**
     * Concatenates scenes, programs, events, sliders and indicators, then movies and time events
     * when present; devices are not included. A list passed to the constructor is returned as is,
     * without this build.
     */
    public ArrayList<Element> getAllElements() {
        if (this.allElements == null) {
            this.allElements = new ArrayList<>();
            allElements.addAll(elements.getScenes());
            allElements.addAll(elements.getPrograms());
            allElements.addAll(elements.getEvents());
            allElements.addAll(elements.getEventSliders());
            allElements.addAll(elements.getIndicators());
            if (elements.getMovies() != null) {
                allElements.addAll(elements.getMovies());
            }
            if (elements.getTimeEvents() != null) {
                allElements.addAll(elements.getTimeEvents());
            }
        }
        return this.allElements;
    }

    public ArrayList<Device> getDevices() {
        return elements.getDevices();
    }

    /**
     * Returns null when no event has that index: with events at indexes 0 and 2, index 1 gives
     * null.
     */
    public Event getEventAtIndex(int index) {
        if (getEventTreeMap().containsKey(index)) {
            return getEventTreeMap().get(index);
        }
        return null;
    }

    public EventSlider getEventSliderAtIndex(final int index) {
        if (getEventSliderTreeMap().containsKey(index)) {
            return getEventSliderTreeMap().get(index);
        }
        return null;
    }

    public ArrayList<Event> getEvents() {
        return this.elements.getEvents();
    }

    public int getIndex() {
        return this.index;
    }

    public ArrayList<Indicator> getIndicators() {
        return this.elements.getIndicators();
    }

    /**
     * Follows the same lookup pattern as getEventAtIndex, over indicators.
     */
    public Indicator getIndicatortIndex(int index) {
        if (getIndicatorTreeMap().containsKey(index)) {
            return getIndicatorTreeMap().get(index);
        }
        return null;
    }

    public String getLabel() {
        return label;
    }

    public int getMaster() {
        return master;
    }

    public Movie getMoviAtIndex(int index) {
        if (getMovieTreeMap().containsKey(index)) {
            return getMovieTreeMap().get(index);
        }
        return null;
    }

    public ArrayList<Movie> getMovies() {
        return elements.getMovies();
    }

    public int getPosition() {
        return this.position;
    }

    public Program getProgramAtIndex(int index) {
        if (getProgramTreeMap().containsKey(index)) {
            return getProgramTreeMap().get(index);
        }
        return null;
    }

    public ArrayList<Program> getPrograms() {
        return elements.getPrograms();
    }

    public Scene getSceneAtIndex(int index) {
        if (getSceneTreeMap().containsKey(index)) {
            return getSceneTreeMap().get(index);
        }
        return null;
    }

    public ArrayList<Scene> getScenes() {
        return this.elements.getScenes();
    }

    public TimeEvent getTimeEventAtIndex(final int index) {
        if (getTimeEventTreeMap().containsKey(index)) {
            return getTimeEventTreeMap().get(index);
        }
        return null;
    }

    public boolean isHasEditableScene() {
        return this.hasEditableScene;
    }

    public boolean isMasterable() {
        return masterable;
    }

    /**
     * Replaces the cached list; passing null makes the next getAllElements rebuild it from
     * elements.
     */
    public void setAllElements(ArrayList<Element> allElements) {
        this.allElements = allElements;
    }

    /**
     * Delegates to elements, so it needs elements to be non-null.
     */
    public void setDevices(final ArrayList<Device> devices) {
        elements.setDevices(devices);
    }

    public void setHasEditableScene(final boolean hasEditableScene) {
        this.hasEditableScene = hasEditableScene;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public void setMaster(final int master) {
        this.master = master;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
