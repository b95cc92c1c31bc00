package app.core;

/**
 * One number button of the speaker test grid: the number, whether the tester tapped it and, once
 * tapped, whether it was the number played.
 */
public class SoundItem {
    private final int number;
    private boolean selected;
    private boolean correct;

    public SoundItem(int number, boolean selected, boolean correct) {
        this.number = number;
        this.selected = selected;
        this.correct = correct;
    }

    public int getNumber() {
        return number;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }
}
