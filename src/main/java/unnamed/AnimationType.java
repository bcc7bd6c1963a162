package unnamed;

public enum AnimationType {
    POP, SIDE, SLIDE
}
