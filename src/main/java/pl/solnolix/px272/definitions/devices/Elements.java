/*
 * Groups the elements of one zone into eight typed lists: scenes, programs, events, event sliders,
 * indicators, movies, time events and devices. Callers read and change the lists in place through
 * the getters; only the device list can be swapped whole.
 */
package pl.solnolix.px272.definitions.devices;

import java.util.ArrayList;

import pl.solnolix.px272.definitions.Event;
import pl.solnolix.px272.definitions.EventSlider;
import pl.solnolix.px272.definitions.Indicator;
import pl.solnolix.px272.definitions.Movie;
import pl.solnolix.px272.definitions.Program;
import pl.solnolix.px272.definitions.Scene;
import pl.solnolix.px272.definitions.TimeEvent;

/**
 * The elements and devices of one zone, as the configuration file lists them.
 */
public class Elements {
    /**
     * Each list starts empty, so an Elements built in code hands back empty lists rather than
     * null; a deserializer that writes null over a field is not stopped by this.
     */
    private ArrayList<Scene> scenes = new ArrayList<>();
    private ArrayList<Program> programs = new ArrayList<>();
    private ArrayList<Event> events = new ArrayList<>();
    private ArrayList<EventSlider> eventSliders = new ArrayList<>();
    private ArrayList<Indicator> indicators = new ArrayList<>();
    private ArrayList<Movie> movies = new ArrayList<>();
    private ArrayList<TimeEvent> timeEvents = new ArrayList<>();
    private ArrayList<Device> devices = new ArrayList<>();

    /**
     * The getters return the stored lists themselves, so adding or removing through them changes
     * this object.
     */
    public ArrayList<Device> getDevices() {
        return devices;
    }

    public ArrayList<EventSlider> getEventSliders() {
        return eventSliders;
    }

    public ArrayList<Event> getEvents() {
        return events;
    }

    public ArrayList<Indicator> getIndicators() {
        return indicators;
    }

    public ArrayList<Movie> getMovies() {
        return movies;
    }

    public ArrayList<Program> getPrograms() {
        return programs;
    }

    public ArrayList<Scene> getScenes() {
        return scenes;
    }

    public ArrayList<TimeEvent> getTimeEvents() {
        return timeEvents;
    }

    /**
     * Replaces the list reference; any list obtained earlier from getDevices no longer reflects
     * what this object holds.
     */
    public void setDevices(ArrayList<Device> devices) {
        this.devices = devices;
    }
}
