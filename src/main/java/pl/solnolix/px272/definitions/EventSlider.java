/*
 * Element named EventSlider by getElementClass, whose isSliderOnClick always returns true whatever
 * was passed to setIsSliderOnClick.
 */
package pl.solnolix.px272.definitions;

public class EventSlider extends Element implements SliderInterface {
    public static final String CLASS_NAME = "EventSlider";

    public EventSlider() {
    }

    public EventSlider(int index, int position) {
        super(index, position, ItemSize.SINGLE);
    }

    @Override
    public String getElementClass() {
        return CLASS_NAME;
    }

    @Override
    public boolean isSliderOnClick() {
        return true;
    }

    @Override
    public void onValueChanged(SliderType val, int volume) {

    }

    @Override
    public void updateSlider() {

    }
}
