package pl.solnolix.px272.definitions;

/**
 * An element whose value is set with a slider.
 */
public interface SliderInterface {
    void onValueChanged(SliderType val, int volume);

    void updateSlider();

    enum SliderType {
    }
}
