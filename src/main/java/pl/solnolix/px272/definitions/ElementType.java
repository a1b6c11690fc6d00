/*
 * Element kinds, which Event.getElementType looks up by stored ordinal.
 */
package pl.solnolix.px272.definitions;

public enum ElementType {Unknown, Scene, Mask, Program, Movie, Sequence,
    Status, Event, Delay, Zone}
